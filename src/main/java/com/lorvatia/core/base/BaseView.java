/*
 * Empty marker interface; BaseFragment implements it and passes itself to its presenter's
 * onAttach.
 */
package com.lorvatia.core.base;

public interface BaseView {
}

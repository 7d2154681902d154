/*
 * Concrete subclass of BaseListPresenter that adds no members of its own.
 */
package com.lorvatia.core.presenter;

import com.lorvatia.core.baselist.BaseListPresenter;

public class ListPresenter extends BaseListPresenter {
}

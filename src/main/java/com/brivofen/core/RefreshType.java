/*
 * ListPresenter treats LOAD_MORE apart from the other two, which both replace the rows.
 */
package com.brivofen.core;

/**
 * Kind of list load: the first page, a pull to refresh, or the next page.
 */
public enum RefreshType {
    HOME_PAGE, REFRESH, LOAD_MORE
}

/*
 * Request modes that BasePresenter2 records for each request: HOME_PAGE is the default and is used
 * by the tab overload; callers pass the others.
 */
package com.brivofen.core;

public enum LoadMode {
    HOME_PAGE, LOAD_MORE, RequestMode, REFRESH
}

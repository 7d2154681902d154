/*
 * Three request kinds with no data; code that switches on them must handle each.
 */
package com.lorvatia.core.baselist;

/**
 * Kind of list request: first page, pull-to-refresh or next page.
 */
public enum RequestMode {
    HOME_PAGE, REFRESH, LOAD_MORE
}

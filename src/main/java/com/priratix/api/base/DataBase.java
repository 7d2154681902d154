/*
 * Paged list body: total counts all rows, list holds only this page's rows.
 */
package com.priratix.api.base;

import java.util.List;

/**
 * One page of a list response: the rows and the total count the server reports.
 */
public class DataBase<T> {

    public int total;

    public List<T> list;
}

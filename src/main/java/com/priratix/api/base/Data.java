package com.priratix.api.base;

/**
 * Typed page of a list response.
 */
public class Data<T> extends DataBase<T> {
}

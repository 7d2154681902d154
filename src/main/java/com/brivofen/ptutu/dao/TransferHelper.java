/*
 * An empty class with no fields or methods, so it holds no state.
 */
package com.brivofen.ptutu.dao;

public class TransferHelper {
}

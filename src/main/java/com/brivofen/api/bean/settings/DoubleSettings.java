/*
 * Holds one numeric setting as a double; it neither extends BaseSettings nor implements
 * Serializable.
 */
package com.brivofen.api.bean.settings;

public class DoubleSettings {
    public double value;
}

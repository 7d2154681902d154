/*
 * Holds one boolean setting together with a string fieldType; it neither extends BaseSettings nor
 * implements Serializable.
 */
package com.brivofen.api.bean.settings;

public class BooleanSettings {

    public String fieldType;
    public boolean value;
}

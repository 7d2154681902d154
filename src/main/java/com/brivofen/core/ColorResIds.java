/*
 * Two fixed integer constants; BaseActivity passes firstId to getColor when it sets the status bar
 * color.
 */
package com.brivofen.core;

public final class ColorResIds {
  public static final int firstId = 2131100029;
  public static final int secondId = 2131100044;
}

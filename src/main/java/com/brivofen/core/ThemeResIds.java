/*
 * Two fixed integer constants grouped under this name, with no behavior.
 */
package com.brivofen.core;

public final class ThemeResIds {
  public static final int firstId = 2130772017;
  public static final int secondId = 2130772028;
}

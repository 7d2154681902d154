/*
 * Three fixed integer constants grouped under this name, with no behavior.
 */
package com.brivofen.core;

public final class StyleResIds {
  public static final int firstId = 2131820863;
  public static final int secondId = 2131820864;
  public static final int thirdId = 2131820865;
}

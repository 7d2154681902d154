/*
 * Two fixed integer constants grouped under this name, with no behavior.
 */
package com.brivofen.core;

public final class StringResIds {
  public static final int firstId = 2131558446;
  public static final int secondId = 2131558728;
}

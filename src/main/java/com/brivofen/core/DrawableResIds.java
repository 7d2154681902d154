/*
 * Two fixed integer constants grouped under this name, with no behavior.
 */
package com.brivofen.core;

public final class DrawableResIds {
  public static final int firstId = 2131230823;
  public static final int secondId = 2131230869;
}

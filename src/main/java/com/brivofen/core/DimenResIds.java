/*
 * Two fixed integer constants grouped under this name, with no behavior.
 */
package com.brivofen.core;

public final class DimenResIds {
  public static final int firstId = 2131165285;
  public static final int secondId = 2131166030;
}

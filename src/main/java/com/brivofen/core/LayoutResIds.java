/*
 * One fixed integer constant grouped under this name, with no behavior.
 */
package com.brivofen.core;

public final class LayoutResIds {
  public static final int layoutId = 2130903040;

}

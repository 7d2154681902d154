/*
 * One fixed integer constant grouped under this name, with no behavior.
 */
package com.brivofen.core;

public final class MenuResIds {
  public static final int menuId = 2131689473;
}

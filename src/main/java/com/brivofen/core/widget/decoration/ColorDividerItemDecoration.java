/*
 * Gives the same divider as its parent through the two-argument constructor, taking the height in
 * pixels.
 */
package com.brivofen.core.widget.decoration;

/**
 * ColorDividerDecoration under the name some list screens use.
 */
public class ColorDividerItemDecoration extends ColorDividerDecoration {

    public ColorDividerItemDecoration(int color, int height) {
        super(color, height);
    }
}

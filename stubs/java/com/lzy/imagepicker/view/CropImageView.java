// Stand-in for com.lzy.imagepicker view.CropImageView: only its crop frame Style, which the picker keeps.
package com.lzy.imagepicker.view;

/**
 * Not a view here, though the library's CropImageView is one.
 */
public class CropImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }
}

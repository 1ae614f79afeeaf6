/*
 * Stand-in for ImagePicker's CropImageView (com.lzy.imagepicker.view), which no registry serves:
 * only the shape of its crop frame, which the picker settings name.
 */
package com.lzy.imagepicker.view;

public class CropImageView {

    /**
     * The library's enum also has CIRCLE.
     */
    public enum Style {
        RECTANGLE
    }
}

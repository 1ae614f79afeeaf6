/*
 * Stand-in for ImagePicker's ImageItem (com.lzy.imagepicker.bean), which no registry serves: one
 * picked picture, by its file path.
 */
package com.lzy.imagepicker.bean;

import java.io.Serializable;

public class ImageItem implements Serializable {

    /**
     * The library's ImageItem also holds name, size, width, height and type.
     */
    public String path;
}

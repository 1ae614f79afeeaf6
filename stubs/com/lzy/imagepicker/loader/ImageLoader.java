/*
 * Stand-in for ImagePicker's ImageLoader (com.lzy.imagepicker.loader), which no registry serves:
 * how the picker shows a picture file in an ImageView (the app gives its Glide-based one).
 */
package com.lzy.imagepicker.loader;

import android.app.Activity;
import android.widget.ImageView;

/**
 * The library's interface also has clearMemoryCache.
 */
public interface ImageLoader {

    void displayImage(Activity activity, String path, ImageView imageView, int width, int height);
}

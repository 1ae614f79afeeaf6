/*
 * Stand-in for Umeng share's UMImage (com.umeng.socialize.media), which no registry serves: the
 * thumbnail of a share, from a drawable resource.
 */
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public enum CompressStyle {
        SCALE
    }

    public CompressStyle compressStyle;

    /**
     * Both arguments are ignored here; the library keeps the resource as the share's picture.
     */
    public UMImage(Context context, int resId) {
    }
}

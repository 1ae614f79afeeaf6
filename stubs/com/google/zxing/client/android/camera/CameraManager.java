/*
 * Stand-in for the zxing capture library's CameraManager (com.google.zxing.client.android.camera),
 * which no registry serves. The camera is a device, so this camera's picture is an image file:
 * takePicture decodes it with BitmapFactory, or answers null when there is no such picture.
 */
package com.google.zxing.client.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

public class CameraManager {

    private final String imagePath;

    public CameraManager(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap takePicture() {
        if (imagePath == null || !new File(imagePath).isFile()) {
            return null;
        }
        return BitmapFactory.decodeFile(imagePath);
    }
}

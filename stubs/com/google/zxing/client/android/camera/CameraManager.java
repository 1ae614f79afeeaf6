/*
 * Stand-in for the zxing capture library's CameraManager (com.google.zxing.client.android.camera),
 * which no registry serves. The camera is a device, so this camera's picture is an image file:
 * takePicture reads it and decodes it with BitmapFactory, or answers null when there is no such
 * picture.
 */
package com.google.zxing.client.android.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class CameraManager {

    private final String imagePath;

    public CameraManager(String imagePath) {
        this.imagePath = imagePath;
    }

    public Bitmap takePicture() {
        File file = imagePath == null ? null : new File(imagePath);
        if (file == null || !file.isFile()) {
            return null;
        }
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        } catch (IOException e) {
            return null;
        }
        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }
}

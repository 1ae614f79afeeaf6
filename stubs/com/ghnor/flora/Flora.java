/*
 * Stand-in for Flora (com.ghnor.flora), which no registry serves: compresses one picture on a
 * background thread. It is decoded with BitmapFactory (scaled so its longer side is at most
 * 1280 px) and written with Bitmap.compress(JPEG) as a new file in java.io.tmpdir (on Android the
 * app's cache folder); the callback gets that file's path on the main thread, or the original
 * path if the file could not be compressed.
 */
package com.ghnor.flora;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.ghnor.flora.callback.Callback;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Flora {

    private static final int MAX_SIDE = 1280;

    private File source;

    public static Flora with() {
        return new Flora();
    }

    public Flora load(File file) {
        source = file;
        return this;
    }

    public void compress(final Callback<String> callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String path;
                try {
                    path = compressFile().getPath();
                } catch (IOException e) {
                    path = source.getPath();
                }
                final String result = path;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.callback(result);
                    }
                });
            }
        }).start();
    }

    private File compressFile() throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        byte[] data = readFile(source);
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        File dir = new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        File out = File.createTempFile("flora_", ".jpg", dir);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        bitmap.recycle();
        try (OutputStream stream = new FileOutputStream(out)) {
            jpeg.writeTo(stream);
        }
        return out;
    }

    private static byte[] readFile(File file) throws IOException {
        byte[] data = new byte[(int) file.length()];
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            in.readFully(data);
        }
        return data;
    }
}

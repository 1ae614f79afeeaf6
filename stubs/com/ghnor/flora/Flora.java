/*
 * Stand-in for Flora (com.ghnor.flora), which no registry serves: compresses one picture on a
 * background thread. It is decoded with BitmapFactory (scaled so its longer side is at most
 * 1280 px) and written with Bitmap.compress(JPEG) as a new file in java.io.tmpdir (on Android the
 * app's cache folder); the callback gets that file's path on the main thread, or the original
 * path if the file could not be compressed.
 */
package com.ghnor.flora;

import android.os.Handler;
import android.os.Looper;

import com.ghnor.flora.callback.Callback;

import top.zibin.luban.Luban;

import java.io.File;
import java.io.IOException;

public class Flora {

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
        File dir = new File(System.getProperty("java.io.tmpdir"));
        dir.mkdirs();
        File out = File.createTempFile("flora_", ".jpg", dir);
        try {
            return Luban.compressJpeg(source, out, 80);
        } catch (IOException e) {
            out.delete();
            throw e;
        }
    }
}

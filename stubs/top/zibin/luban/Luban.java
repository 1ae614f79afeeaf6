/*
 * Stand-in for Luban (top.zibin.luban), which no registry serves: compresses pictures on a
 * background thread. A file of at most ignoreBy KB is handed back as it is; a larger one is
 * decoded with BitmapFactory (scaled so its longer side is at most 1280 px) and written with
 * Bitmap.compress(JPEG) as a new file in the target folder (the app's cache folder if none). The
 * listener hears onStart, then onSuccess for each file in order, or onError for one that fails
 * (and onError alone when there is no file, as Luban does).
 */
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class Luban {

    private static final int MAX_SIDE = 1280;

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private int ignoreKb = 100;
    private String targetDir;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(List<String> list) {
        paths.addAll(list);
        return this;
    }

    public Luban ignoreBy(int kb) {
        ignoreKb = kb;
        return this;
    }

    public Luban setTargetDir(String dir) {
        targetDir = dir;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final File dir = targetDir != null ? new File(targetDir) : context.getCacheDir();
        if (paths.isEmpty() && listener != null) {
            listener.onError(new NullPointerException("image file cannot be null"));
            return;
        }
        // onStart is called once here, on the calling thread, before any file is read; Luban
        // itself posts onStart to the main thread again before each file it compresses.
        if (listener != null) {
            listener.onStart();
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < paths.size(); i++) {
                    try {
                        final File file = compress(new File(paths.get(i)), dir, i);
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onSuccess(file);
                                }
                            }
                        });
                    } catch (final IOException e) {
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onError(e);
                                }
                            }
                        });
                    }
                }
            }
        }).start();
    }

    private File compress(File source, File dir, int index) throws IOException {
        if (!source.isFile()) {
            throw new IOException("no such file: " + source);
        }
        if (source.length() <= ignoreKb * 1024L) {
            return source;
        }
        dir.mkdirs();
        File out = new File(dir, "luban_" + System.currentTimeMillis() + "_" + index + ".jpg");
        return compressJpeg(source, out, 60);
    }

    /**
     * Decodes source (halved until its longer side is at most 1280 px) and writes it to out as a
     * JPEG of the given quality; also used by the Flora stand-in.
     */
    public static File compressJpeg(File source, File out, int quality) throws IOException {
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
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, jpeg);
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

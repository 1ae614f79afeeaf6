/*
 * Stand-in for the zxing capture library's BaseCaptureActivity (com.google.zxing.client.android),
 * which no registry serves: a scanning screen. The camera is a device, so in onResume this one
 * makes a CameraManager whose picture is the image file named by the starting Intent's
 * "scan_image" extra, or else by the system property "capture.image"; then (posted on the main
 * looper) it decodes that picture with the served zxing core (RGBLuminanceSource, HybridBinarizer,
 * MultiFormatReader) and calls dealDecode with the Result and the picture. No picture or no code
 * in it: nothing is found, as with a camera seeing none.
 */
package com.google.zxing.client.android;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.client.android.camera.CameraManager;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.Map;

public abstract class BaseCaptureActivity extends AppCompatActivity {

    protected CameraManager cameraManager;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            Bitmap picture = cameraManager.takePicture();
            Result result = picture == null ? null : decode(picture);
            if (result != null) {
                dealDecode(result, picture, 1f);
            }
        }
    };

    public abstract SurfaceView getSurfaceView();

    public abstract void dealDecode(Result rawResult, Bitmap barcode, float scaleFactor);

    @Override
    protected void onResume() {
        super.onResume();
        String path = getIntent().getStringExtra("scan_image");
        cameraManager = new CameraManager(path != null ? path : System.getProperty("capture.image"));
        handler.post(scan);
    }

    @Override
    protected void onPause() {
        handler.removeCallbacks(scan);
        super.onPause();
    }

    private static Result decode(Bitmap picture) {
        int width = picture.getWidth();
        int height = picture.getHeight();
        int[] pixels = new int[width * height];
        picture.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        try {
            return new MultiFormatReader().decode(bitmap, hints);
        } catch (NotFoundException e) {
            return null;
        }
    }
}

/*
 * Lets the user choose a rectangle of an image and writes that part as a JPEG. onCreate decodes
 * the source twice: once for its bounds, to choose a power-of-two sample size, and once sampled,
 * for display. It then places a crop window over the shown bitmap. onSaveClicked maps the window
 * back to source pixels with that sample size and decodes only that region on a worker thread. It
 * then returns to the UI thread to finish, and any failure goes through fail.
 */
package com.velvovex.hindistatus.Cropper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.CropLog;
import com.CropWindowHelper;
import com.RotatedBitmap;
import com.velvovex.hindistatus.R;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen started through CropImageIntentBuilder: the source is the intent data, the
 * destination the "output" extra. Done writes the cropped part there and returns RESULT_OK with
 * "output"; a failure returns 404 with the Throwable under "error".
 */
public class CropImageActivity extends AppCompatActivity {
    private static final int MAX_SIDE = 2048;

    private Uri sourceUri;
    private Uri saveUri;
    /**
     * Power of two by which the shown bitmap is smaller than the source; 1 when the source already
     * fits.
     */
    private int sampleSize = 1;
    private RotatedBitmap rotatedBitmap;
    private CropImageView imageView;
    private CropWindowHelper cropWindow;
    /**
     * Set when saving starts and never cleared, since the activity then finishes; it blocks a
     * second save and, through isBusy, touches.
     */
    private boolean isSaving;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        imageView = findViewById(R.id.crop_image);
        imageView.activity = this;
        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClicked();
            }
        });

        sourceUri = getIntent().getData();
        saveUri = getIntent().getParcelableExtra("output");
        try {
            // The image is shown sampled down to at most MAX_SIDE; the crop is taken from the
            // full-size source.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // A bounds-only decode fills outWidth and outHeight without making a bitmap; each
            // decode opens a fresh stream because the previous one has been read through.
            decode(options);
            // Doubles until the longer side fits, using integer division: for 5000 by 3000, 5000 >
            // 2048 gives 2, 2500 > 2048 gives 4, and 1250 stops the loop.
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_SIDE) {
                sampleSize <<= 1;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            Bitmap bitmap = decode(options);
            // decodeStream returns null for data it cannot read as an image, and that case goes to
            // fail like any exception.
            if (bitmap == null) {
                throw new IllegalArgumentException("Cannot read image " + sourceUri);
            }
            rotatedBitmap = new RotatedBitmap(bitmap, 0);
        } catch (Exception e) {
            fail(e);
            return;
        }
        imageView.setImage(rotatedBitmap, true);

        // One crop window of four fifths of the image, centred; the view sets its matrix on layout.
        int width = rotatedBitmap.getBitmap().getWidth();
        int height = rotatedBitmap.getBitmap().getHeight();
        // Example: a 1000 by 800 shown bitmap gets a window from (100, 80) to (900, 720).
        RectF cropRect = new RectF(width / 10f, height / 10f, width * 9 / 10f, height * 9 / 10f);
        cropWindow = new CropWindowHelper(imageView);
        cropWindow.setup(imageView.getUnrotatedMatrix(), new Rect(0, 0, width, height), cropRect, false);
        cropWindow.setActive(true);
        imageView.addCropWindow(cropWindow);
    }

    private Bitmap decode(BitmapFactory.Options options) throws Exception {
        InputStream in = getContentResolver().openInputStream(sourceUri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    private void onSaveClicked() {
        // cropWindow is null when loading failed; isSaving drops taps that arrive while a save is
        // running.
        if (cropWindow == null || isSaving) {
            return;
        }
        isSaving = true;
        // Taken on the UI thread before the worker starts, so it uses the window as it stood at
        // the tap.
        final Rect rect = cropWindow.getScaledCropRect(sampleSize);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap cropped;
                    InputStream in = getContentResolver().openInputStream(sourceUri);
                    try {
                        // Only the chosen region of the full-size source is decoded, without
                        // sampling, so the output keeps the source resolution without loading the
                        // whole image.
                        cropped = BitmapRegionDecoder.newInstance(in, false).decodeRegion(rect, new BitmapFactory.Options());
                    } finally {
                        in.close();
                    }
                    OutputStream out = getContentResolver().openOutputStream(saveUri);
                    try {
                        // Always written as JPEG at quality 90, whatever the source format was.
                        cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    } finally {
                        out.close();
                    }
                    cropped.recycle();
                    // setResult and finish are posted to the UI thread; the worker only decodes
                    // and writes.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setResult(RESULT_OK, new Intent().putExtra("output", saveUri));
                            finish();
                        }
                    });
                } catch (final Exception e) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fail(e);
                        }
                    });
                }
            }
        }).start();
    }

    private void fail(Exception e) {
        CropLog.logError("Crop failed", e);
        setResult(404, new Intent().putExtra("error", e));
        finish();
    }

    /**
     * True while the crop is being written; CropImageView ignores touches then.
     */
    public boolean isBusy() {
        return isSaving;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when decoding failed in onCreate, so there is nothing to release.
        if (rotatedBitmap != null) {
            rotatedBitmap.recycle();
        }
    }
}

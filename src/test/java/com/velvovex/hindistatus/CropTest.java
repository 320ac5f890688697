/*
 * Drives the photo path into the frame editor under Robolectric. A content provider answers media
 * queries with one image row. The gallery is started with "reopen", its first item is clicked, and
 * the crop request it starts is captured. runCrop starts the crop activity from that request, can
 * drag the crop window, presses done, polls until it finishes and passes its result back to the
 * gallery. pickAndGetCropIntent must run first, because runCrop reports to the gallery field it
 * sets.
 */
package com.velvovex.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.AdHelper;
import com.velvovex.hindistatus.Activity.GalleryListActivity;
import com.velvovex.hindistatus.Cropper.CropImageActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Photo for the frame editor: gallery pick, crop screen, result back in AdHelper.thumbnailBitmap. */
@RunWith(RobolectricTestRunner.class)
public class CropTest {

    /** The device's image list (MediaStore) holding one image, without SQLite. */
    public static class Media extends ContentProvider {
        /**
         * Static because Robolectric creates the provider instance itself; the test sets the path
         * before registering the class.
         */
        static String path;
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the Uri, selection, arguments and order, so every media query gets the same
         * single row.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(projection);
            // MatrixCursor.addRow throws IllegalArgumentException unless the projection has
            // exactly three columns to match these three values.
            rows.addRow(new Object[]{path, "Camera", 1L});
            return rows;
        }
        /**
         * The remaining operations do nothing and report no change.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** The gallery started as the frame editor starts it, with the crop request it sent. */
    private GalleryListActivity gallery;
    /**
     * Set only by runCrop when it resizes; the second test never reads it.
     */
    private int expectedWidth;

    private Intent pickAndGetCropIntent(String path) {
        Media.path = path;
        // Registering under MediaStore.AUTHORITY routes the gallery's media queries to Media.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        gallery = Robolectric.buildActivity(GalleryListActivity.class,
                new Intent().putExtra("reopen", true)).setup().get();
        GridView grid = gallery.findViewById(R.id.gridGallery);
        // Position 0 with a null view is enough to pick the provider's only row.
        grid.performItemClick(null, 0, 0);
        // Throws NullPointerException if the click started nothing for a result.
        return shadowOf(gallery).getNextStartedActivityForResult().intent;
    }

    private ShadowActivity runCrop(Intent cropIntent, boolean resize) throws Exception {
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, cropIntent).setup().get();
        // Runs the crop screen's posted work, such as loading the image, before its matrix is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        if (resize) {
            ImageView image = crop.findViewById(R.id.crop_image);
            float[] values = new float[9];
            // MSCALE is the factor from bitmap pixels to view pixels and MTRANS is the view offset
            // of the bitmap's origin.
            image.getImageMatrix().getValues(values);
            // The crop window starts at a tenth of the image: drag its left edge 20 px inwards.
            float x = values[Matrix.MTRANS_X] + 40 * values[Matrix.MSCALE_X];
            // Row 150 is the middle of the 300-pixel-high photo, so the touch lands on the edge's
            // middle.
            float y = values[Matrix.MTRANS_Y] + 150 * values[Matrix.MSCALE_Y];
            touch(image, MotionEvent.ACTION_DOWN, x, y);
            touch(image, MotionEvent.ACTION_MOVE, x + 20, y);
            touch(image, MotionEvent.ACTION_UP, x + 20, y);
            // At scale 0.5, for example, this gives 320 − 40/0.5 = 240; the assertion allows ±1
            // for the rounding.
            expectedWidth = Math.round(320 - 40 / values[Matrix.MSCALE_X]);
        }
        // A crop screen that has already finished, as with the unreadable photo, is not clicked.
        if (!crop.isFinishing()) {
            crop.findViewById(R.id.btn_done).performClick();
        }
        // Polls up to 500 × 10 ms, about five seconds, idling the looper each time so the result
        // is posted.
        for (int i = 0; i < 500 && !crop.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        ShadowActivity result = shadowOf(crop);
        // Delivers the crop screen's code and intent to the gallery as the answer to the crop
        // request.
        shadowOf(gallery).receiveResult(cropIntent, result.getResultCode(), result.getResultIntent());
        return result;
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and event time are equal and metaState is 0; the event goes straight to the view's
        // own touch handling.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void pickedPhotoIsCroppedIntoTheEditorsPhoto() throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        // A 400×300 photo, so the window's tenth margins leave 320×240 before the drag.
        ImageIO.write(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB), "png", photo);

        ShadowActivity crop = runCrop(pickAndGetCropIntent(photo.getPath()), true);

        assertEquals(Activity.RESULT_OK, crop.getResultCode());
        assertTrue(gallery.isFinishing());
        assertEquals(expectedWidth, AdHelper.thumbnailBitmap.getWidth(), 1);
        // The drag is horizontal, so the height stays 300 minus 30 at top and bottom.
        assertEquals(240, AdHelper.thumbnailBitmap.getHeight());
    }

    @Test
    public void unreadablePhotoComesBackAs404AndIsShown() throws Exception {
        ShadowActivity crop = runCrop(pickAndGetCropIntent("/no/such/photo.png"), false);

        assertEquals(404, crop.getResultCode());
        // The toast must name the missing file.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("photo.png"));
    }
}

/*
 * Writes JPEG files into the category folders, opens CreationActivity on a tab, and works its
 * grid, full-screen dialog, share and delete buttons, and delete confirmation. The tests then
 * check the intents started, the bitmap given to the shadowed WallpaperManager, and what is left
 * on disk. The last test reaches the same screen from the home screen through AppDriver.
 */
package com.velvovex.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.AdHelper;
import com.velvovex.hindistatus.Activity.CreationActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** My creations: the saved images of a folder, full screen, wallpaper, share, delete. */
@RunWith(RobolectricTestRunner.class)
public class CreationTest {

    /**
     * The device's wallpaper. Robolectric 4.18.1's own WallpaperManager shadow names
     * android.app.wallpaper.WallpaperDescription, which SDK 35 lacks, so WallpaperManager can't load.
     */
    @Implements(WallpaperManager.class)
    public static class Wallpaper {
        /**
         * The last image the app set as wallpaper, read back by the test.
         */
        static Bitmap bitmap;
        @Implementation
        protected int setBitmap(Bitmap image, Rect crop, boolean backup, int which) {
            bitmap = image;
            // A nonzero result, which the app receives as the id of the new wallpaper.
            return 1;
        }
    }

    /** Saves a JPEG of the given width (height 100) in the folder, as the app's saves do. */
    private static File save(String folder, String name, int width) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        // Creates the category folder if needed, so the write below has somewhere to go.
        dir.mkdirs();
        File file = new File(dir, name);
        // Writes a black image with the JVM's own ImageIO encoder.
        ImageIO.write(new BufferedImage(width, 100, BufferedImage.TYPE_INT_RGB), "jpeg", file);
        return file;
    }

    private static CreationActivity open(int value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreationActivity.class)
                .putExtra("Value", value).putExtra("OK", true);
        CreationActivity activity = Robolectric.buildActivity(CreationActivity.class, intent).setup().get();
        // Lets any work the screen posted on the main looper finish before the test looks at the
        // grid.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static GridView grid(CreationActivity activity) {
        return (GridView) activity.findViewById(R.id.grv_mycreation);
    }

    @Test
    @Config(shadows = Wallpaper.class)
    public void savedFrameOpensFullScreenAndBecomesTheWallpaper() throws Exception {
        for (int i = 1; i <= 3; i++) {
            // The widths 110, 120 and 130 let the test tell the images apart by size later on.
            save(AdHelper.loveFrameCategory, "LoveFrame_" + i + ".jpeg", 100 + i * 10);
        }
        // The dp image is in another folder, so it must not be counted on the frames tab.
        save(AdHelper.loveDpCategory, "dp.jpeg", 50);
        CreationActivity activity = open(2);
        GridView grid = grid(activity);
        assertEquals(3, grid.getAdapter().getCount());

        grid.performItemClick(grid.getChildAt(1), 1, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(1, ((ViewPager) dialog.findViewById(R.id.pager)).getCurrentItem());
        String second = (String) grid.getAdapter().getItem(1);
        dialog.findViewById(R.id.imgSetProfile).performClick();
        // The app wraps its intent in a chooser, so the real intent is read from EXTRA_INTENT.
        Intent attach = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals(Uri.fromFile(new File(second)), attach.getData());
        dialog.findViewById(R.id.imgSetAs).performClick();

        // Compares widths with the file behind item 1, so the check holds whatever order the grid
        // lists the files in.
        assertEquals(ImageIO.read(new File(second)).getWidth(), Wallpaper.bitmap.getWidth());
        assertEquals(100, Wallpaper.bitmap.getHeight());
    }

    @Test
    public void savedFrameIsSharedFullScreenAndFromTheGridAndDeletedAfterConfirming() throws Exception {
        for (int i = 1; i <= 3; i++) {
            save(AdHelper.loveFrameCategory, "LoveFrame_" + i + ".jpeg", 100);
        }
        CreationActivity activity = open(2);
        GridView grid = grid(activity);
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        String first = (String) grid.getAdapter().getItem(0);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.imgShare).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Uri.fromFile(new File(first)), share.getParcelableExtra(Intent.EXTRA_STREAM));
        // The back button must close the full-screen dialog.
        dialog.findViewById(R.id.ic_back).performClick();
        assertFalse(dialog.isShowing());

        grid.getChildAt(1).findViewById(R.id.sharebutton).performClick();
        share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Sharing from the grid must use a content uri and a text in which no null has been
        // written.
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
        assertFalse(share.getStringExtra(Intent.EXTRA_TEXT).contains("null"));

        grid.getChildAt(0).findViewById(R.id.delete).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs any work posted by the delete before the count and the file are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getAdapter().getCount());
        assertFalse(new File(first).exists());
    }

    @Test
    public void scrolledRowDeletesTheImageItShows() throws Exception {
        // Ten images, so the grid has more rows than fit and can scroll.
        for (int i = 10; i < 20; i++) {
            save(AdHelper.loveFrameCategory, "LoveFrame_" + i + ".jpeg", 100);
        }
        GridView grid = grid(open(2));
        // Scrolling past the first row makes the first visible position nonzero, so child indexes
        // no longer equal adapter positions.
        grid.scrollListBy(grid.getChildAt(0).getHeight() + 10);
        int last = grid.getChildCount() - 1;
        // The file shown in the last visible cell, worked out from the first visible position plus
        // the child index, is the one that must be deleted.
        String shown = (String) grid.getItemAtPosition(grid.getFirstVisiblePosition() + last);
        grid.getChildAt(last).findViewById(R.id.delete).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(shown).exists());
        assertEquals(9, grid.getAdapter().getCount());
    }

    @Test
    public void valueZeroShowsTheDpImageAndTheEmptyWallpaperTabShowsTheEmptyText() throws Exception {
        save(AdHelper.loveDpCategory, "dp.jpeg", 50);
        CreationActivity dp = open(0);
        assertEquals(1, grid(dp).getAdapter().getCount());
        assertEquals(View.GONE, dp.findViewById(R.id.txtEmpty).getVisibility());

        TabLayout tabs = dp.findViewById(R.id.creationTabs);
        // Tab 1 has no saved images in this test, so its grid must be empty and the empty text
        // must show.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid(dp).getAdapter().getCount());
        assertEquals(View.VISIBLE, dp.findViewById(R.id.txtEmpty).getVisibility());
    }

    @Test
    public void myPhotoTileOpensCreationsOnceStorageIsGranted() {
        // With both permissions granted up front, the tile leads straight to the screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(AppDriver.openSection(R.id.llMyPhoto) instanceof CreationActivity);
    }
}

/*
 * Drives the photo frame editor in its two hosts: the Photo Frame section and EditFrameActivity
 * opened from the gallery. The photo reaches the editor through the static
 * AdHelper.thumbnailBitmap, so tests set or clear it before opening a screen. Frames come from the
 * stub server, and their URLs are read back from the frame list's adapter. A save writes one JPEG
 * into "Love Frame" and starts CreationActivity; saved reads that file and assertShowsThePhoto
 * checks its size and a corner pixel. Further tests cover an unwritable folder, fast category
 * switches, empty text, and saving or flipping without a photo.
 */
package com.velvovex.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.AdHelper;
import com.EditableTextView;
import com.ImageItemView;
import com.velvovex.hindistatus.Activity.CreationActivity;
import com.velvovex.hindistatus.Activity.EditFrameActivity;
import com.velvovex.hindistatus.Activity.GalleryListActivity;
import com.velvovex.hindistatus.View.HorizontalListView;
import com.velvovex.hindistatus.stub.StubServer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Photo frame editor: the Photo Frame section (ImageEditFragment) and EditFrameActivity.
 * Robolectric's default graphics copy drawn bitmaps' pixels but decode PNGs (frames, stickers)
 * without pixels and draw no text: the saved JPEG can show only the photo.
 */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up at the same point and time reach the view's own touch handling, not
        // performClick.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Taps the list's item at index once the list has laid it out. */
    private static void tapItem(Activity screen, int listId, int index) {
        HorizontalListView list = screen.findViewById(listId);
        // Waits until the list has laid out the item; the tap lands 1 px inside its top-left
        // corner, in list coordinates.
        AppDriver.until(() -> list.getChildCount() > index);
        View item = list.getChildAt(index);
        tap(list, item.getLeft() + 1, item.getTop() + 1);
    }

    private static Bitmap shown(Activity screen, int imageId) {
        ImageView image = screen.findViewById(imageId);
        // Null when nothing is shown or the drawable is not a BitmapDrawable.
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    private static String frameUrl(Activity screen, int index) {
        // The frame adapter's items are URL strings.
        return (String) ((HorizontalListView) screen.findViewById(R.id.listFrames)).getAdapter().getItem(index);
    }

    /** A 200x150 blue photo, as the crop screen leaves it. */
    private static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        return photo;
    }

    /** Waits for CreationActivity with "Value" 2 and returns the one JPEG saved in "Love Frame". */
    private static BufferedImage saved(Activity screen) throws Exception {
        Intent[] next = new Intent[1];
        // Each poll pops one intent; intents without a component or for another class are passed
        // over.
        AppDriver.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                && next[0].getComponent() != null && CreationActivity.class.getName().equals(next[0].getComponent().getClassName()));
        // A missing extra reads as 0 and fails.
        assertEquals(2, next[0].getIntExtra("Value", 0));
        File[] files = new File(Environment.getExternalStorageDirectory(), "Love Frame").listFiles();
        // Exactly one file, so the folder must start empty.
        assertEquals(1, files.length);
        assertTrue(files[0].getName().endsWith(".jpeg"));
        return ImageIO.read(files[0]);
    }

    /** The photo fills the saved image: trimmed to it, its last row and column kept. */
    private static void assertShowsThePhoto(BufferedImage jpeg) {
        assertEquals(200, jpeg.getWidth());
        assertEquals(150, jpeg.getHeight());
        // The bottom-right pixel (199,149) must stay clearly blue, blue above 200 and red below
        // 50, allowing for JPEG loss; the hex value is the failure message.
        int rgb = jpeg.getRGB(199, 149);
        assertTrue(Integer.toHexString(rgb), (rgb & 0xff) > 200 && (rgb >> 16 & 0xff) < 50);
    }

    @Test
    public void photoFrameSectionSavesPhotoWithSecondFrameStickersAndText() throws Exception {
        // Cleared so the section opens with no photo.
        AdHelper.thumbnailBitmap = null;
        Activity section = AppDriver.openSection(R.id.llFrames);
        // Waits for the first frame so it can be told apart from the second later.
        AppDriver.until(() -> shown(section, R.id.iv_frm) != null);
        Bitmap firstFrame = shown(section, R.id.iv_frm);

        section.findViewById(R.id.iv_camera).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(section).getNextStartedActivityForResult();
        assertEquals(GalleryListActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertTrue(pick.intent.getBooleanExtra("reopen", false));
        // FragmentActivity puts the fragment's index in the high 16 bits of the request code, so
        // the low 16 bits hold the request code 6 itself.
        assertEquals(6, pick.requestCode & 0xffff);
        Bitmap photo = photo();
        AdHelper.thumbnailBitmap = photo;
        // The result carries no data; the editor takes the photo from the static field.
        shadowOf(section).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertSame(photo, shown(section, R.id.iv_img));
        // The first flip shows a mirrored copy (default graphics leave its pixels blank), the second the photo.
        section.findViewById(R.id.iv_flip).performClick();
        assertNotSame(photo, shown(section, R.id.iv_img));
        section.findViewById(R.id.iv_flip).performClick();
        assertSame(photo, shown(section, R.id.iv_img));

        tapItem(section, R.id.listFrames, 1);
        assertTrue(frameUrl(section, 1).endsWith("/frame/love/red.png"));
        // Picasso would hand the first frame's cached bitmap back for the first URL.
        AppDriver.until(() -> shown(section, R.id.iv_frm) != firstFrame);

        // Two stickers; touching the first shows only its controls.
        FrameLayout editor = section.findViewById(R.id.main_frm);
        section.findViewById(R.id.iv_sticker).performClick();
        tapItem(section, R.id.listStickers, 0);
        tapItem(section, R.id.listStickers, 1);
        // The stickers follow the editor's first two children, in tap order.
        ImageItemView first = (ImageItemView) editor.getChildAt(2);
        ImageItemView newest = (ImageItemView) editor.getChildAt(3);
        // Waits for layout so the tap reaches the sticker's centre.
        AppDriver.until(() -> first.getWidth() > 0);
        tap(first, first.getWidth() / 2f, first.getHeight() / 2f);
        // Child 1 holds the controls; only the touched sticker shows them.
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        assertEquals(View.INVISIBLE, newest.getChildAt(1).getVisibility());

        section.findViewById(R.id.iv_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edittext)).setText("Hello");
        // Waits for the preview text to be laid out before confirming.
        AppDriver.until(() -> dialog.findViewById(R.id.txtEnteredText).getWidth() > 0);
        dialog.findViewById(R.id.iv_done).performClick();
        // The text view follows the two stickers as the fifth child.
        assertTrue(editor.getChildAt(4) instanceof EditableTextView);

        ((Toolbar) section.findViewById(R.id.dToolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        assertShowsThePhoto(saved(section));
    }

    @Test
    public void editFrameScreenOpenedByTheGalleryLoadsItsFramesAndSaves() throws Exception {
        StubServer.start();
        File picked = new File(Environment.getExternalStorageDirectory(), "photo.png");
        ImageIO.write(new BufferedImage(200, 150, BufferedImage.TYPE_INT_RGB), "png", picked);
        // Reuses CropTest's provider so the gallery lists this one photo.
        CropTest.Media.path = picked.getPath();
        Robolectric.setupContentProvider(CropTest.Media.class, MediaStore.AUTHORITY);
        GalleryListActivity gallery = Robolectric.buildActivity(GalleryListActivity.class,
                new Intent().putExtra("dVideoPath", StubServer.BASE_URL + "frame/nature")).setup().get();
        ((GridView) gallery.findViewById(R.id.gridGallery)).performItemClick(null, 0, 0);
        Intent crop = shadowOf(gallery).getNextStartedActivityForResult().intent;
        // Discards the next plain started intent so that follow below reaches the screen started
        // once the crop result arrives.
        shadowOf(gallery).getNextStartedActivity();
        // The crop screen (CropTest) answers with its output; default graphics decode it without
        // pixels, so the decoded photo is swapped for one that has them.
        shadowOf(gallery).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("output", Uri.fromFile(picked)));
        // A height of 150 shows that the gallery decoded the crop output into the static photo.
        assertEquals(150, AdHelper.thumbnailBitmap.getHeight());
        AdHelper.thumbnailBitmap = photo();
        Activity editor = AppDriver.follow(gallery);

        AppDriver.until(() -> shown(editor, R.id.iv_frm) != null);
        // The first frame of the nature category is shown first.
        assertTrue(frameUrl(editor, 0).endsWith("/frame/nature/brown.png"));
        // A file where the folder goes: the save fails, is told and opens nothing.
        File folder = new File(Environment.getExternalStorageDirectory(), "Love Frame");
        assertTrue(folder.createNewFile());
        editor.findViewById(R.id.iv_done).performClick();
        AppDriver.until(() -> "Please try Again..!".equals(ShadowToast.getTextOfLatestToast()));
        // A failed save starts nothing.
        assertNull(shadowOf(editor).getNextStartedActivity());
        // Once the blocking file is removed, the same button saves normally.
        assertTrue(folder.delete());
        editor.findViewById(R.id.iv_done).performClick();
        assertShowsThePhoto(saved(editor));
    }

    @Test
    public void aFrameCategoryLeftBeforeItsFramesCameIsPassedOver() {
        FragmentActivity section = AppDriver.openSection(R.id.llFrames);
        AppDriver.until(() -> shown(section, R.id.iv_frm) != null);
        GridView drawer = section.findViewById(R.id.gridViewIcon);
        // Taps category 1 and then category 0, running each queued transaction, so category 1's
        // frames arrive after it was left.
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.cvApp).performClick();
        section.getSupportFragmentManager().executePendingTransactions();
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.cvApp).performClick();
        section.getSupportFragmentManager().executePendingTransactions();
        AppDriver.until(() -> shown(section, R.id.iv_frm) != null);
    }

    @Test
    public void emptyTextAndSavingWithoutPhotoAreRefused() {
        AdHelper.thumbnailBitmap = null;
        Activity section = AppDriver.openSection(R.id.llFrames);
        FrameLayout editor = section.findViewById(R.id.main_frm);
        // Recorded so the test can check that the empty text added no view.
        int children = editor.getChildCount();

        section.findViewById(R.id.iv_text).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirms with the text box left empty.
        dialog.findViewById(R.id.iv_done).performClick();
        assertEquals("Please enter text First", ShadowToast.getTextOfLatestToast());
        // The dialog stays open and the editor gains no child.
        assertTrue(dialog.isShowing());
        assertEquals(children, editor.getChildCount());

        ((Toolbar) section.findViewById(R.id.dToolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        AppDriver.until(() -> {
            // The snackbar text is looked up by the design library's id in the whole window.
            View text = section.getWindow().getDecorView().findViewById(android.support.design.R.id.snackbar_text);
            return text != null && "Select Image First !".equals(((TextView) text).getText().toString());
        });
        // A null list means no "Love Frame" directory was created.
        assertNull(new File(Environment.getExternalStorageDirectory(), "Love Frame").list());
        section.findViewById(R.id.iv_flip).performClick();
        // Flipping with no photo still shows nothing.
        assertNull(shown(section, R.id.iv_img));
    }

    @Test
    public void editFrameScreenWithoutPhotoFlipsNothing() {
        AdHelper.thumbnailBitmap = null;
        StubServer.start();
        Activity editor = Robolectric.buildActivity(EditFrameActivity.class,
                new Intent().putExtra("dVideoPath", StubServer.BASE_URL + "frame/nature")).setup().get();
        // Two flips, so both directions run without a photo.
        editor.findViewById(R.id.iv_flip).performClick();
        editor.findViewById(R.id.iv_flip).performClick();
        assertNull(shown(editor, R.id.iv_img));
    }
}

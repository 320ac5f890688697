/*
 * Checks the Hindi text statuses against the stub server's data, where each category folder under
 * stubs/data/hindi holds a statuses.txt file. Categories are found by their shown name in
 * HomeFragment.statusList, and lists are read row by row through their adapters. copyAndShare
 * checks the clipboard, the toast, the ad dialog on the third copy and the share intent. The
 * section path hosts fragments in DPStatusActivity; the screen path runs OtherStatusActivity, then
 * StatusListActivity, then StatusViewActivity. Static counters are reset first so the ad falls on
 * the expected copy.
 */
package com.velvovex.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.AdHelper;
import com.HomeFragment;
import com.StatusRepository;
import com.StatusViewFragment;
import com.velvovex.hindistatus.Activity.DPStatusActivity;
import com.velvovex.hindistatus.Activity.OtherStatusActivity;
import com.velvovex.hindistatus.Activity.StatusListActivity;
import com.velvovex.hindistatus.Activity.StatusViewActivity;
import com.velvovex.hindistatus.stub.StubServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Hindi text statuses: section (drawer → list → pager) and the activity screens, copy and share. */
@RunWith(RobolectricTestRunner.class)
public class HindiStatusTest {
    /**
     * Resolved against the working directory the tests run in.
     */
    private static final File HINDI = new File("stubs/data/hindi");

    /** The statuses of a category's data file, one a line. */
    private static List<String> statuses(String category) throws Exception {
        List<String> result = new ArrayList<>();
        // Lines are trimmed and blank ones skipped, so a file of only blank lines gives an empty
        // list.
        for (String line : Files.readAllLines(new File(HINDI, category + "/statuses.txt").toPath(), StandardCharsets.UTF_8)) {
            if (!line.trim().isEmpty()) {
                result.add(line.trim());
            }
        }
        return result;
    }

    /** The position of a category (by its shown name) in HomeFragment.statusList. */
    private static int category(String name) {
        for (int i = 0; i < HomeFragment.statusList.size(); i++) {
            // Returns the first category whose getSize() equals the name; a missing name fails
            // with an AssertionError.
            if (name.equals(HomeFragment.statusList.get(i).getSize())) {
                return i;
            }
        }
        throw new AssertionError("no category " + name);
    }

    /** Taps a card of a category grid (StatusNumberAdapter). */
    private static void tapCard(GridView grid, int position) {
        // Builds a fresh card from the adapter and clicks it, then idles so the work it posted
        // runs.
        grid.getAdapter().getView(position, null, grid).findViewById(R.id.cvApp).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts a status list shows once its statuses have arrived. */
    private static List<String> shown(ListView list) {
        AppDriver.until(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        // getView with a null view builds every row, so rows off screen are read too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            texts.add(((TextView) row.findViewById(R.id.txtStatus)).getText().toString());
        }
        return texts;
    }

    /** The status list of the section screen's current category. */
    private static ListView sectionList(DPStatusActivity section) {
        // Idles first so a pending fragment swap has taken place before the lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = section.getSupportFragmentManager().findFragmentById(R.id.dFrameFragment);
        return (ListView) ((StatusRepository) list).getView().findViewById(R.id.listNewYear);
    }

    /**
     * Copies the shown page three times (clipboard and toast; the third copy asks for an ad, whose
     * wait dialog shows) and shares it (ACTION_SEND with the text).
     */
    private static void copyAndShare(Activity host, View page, String text) {
        ClipboardManager clipboard = (ClipboardManager) host.getSystemService(Context.CLIPBOARD_SERVICE);
        // Cleared so the second copy can be shown to open no dialog.
        AdHelper.customDialog = null;
        page.findViewById(R.id.dCopy).performClick();
        assertEquals(text, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied to clipboard", ShadowToast.getTextOfLatestToast());
        page.findViewById(R.id.dCopy).performClick();
        assertNull(AdHelper.customDialog);
        page.findViewById(R.id.dCopy).performClick();
        assertTrue(AdHelper.customDialog.isShowing());
        // Runs the work queued for the ad before sharing.
        shadowOf(Looper.getMainLooper()).idle();

        page.findViewById(R.id.dShare).performClick();
        // Unwraps the share intent from the EXTRA_INTENT of the intent that was started.
        Intent send = shadowOf(host).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aCategoryLeftBeforeItsStatusesCameIsPassedOver() throws Exception {
        DPStatusActivity section = AppDriver.openSection(R.id.llOtherStatus);
        // Waits for the first category's list before switching.
        shown(sectionList(section));
        Fragment drawer = section.getSupportFragmentManager().findFragmentById(R.id.dFragmentNavigationDrawer);
        GridView grid = drawer.getView().findViewById(R.id.gridViewIcon);
        // Love is tapped and Motivation straight after, so the list must end with Motivation's
        // statuses.
        grid.getAdapter().getView(category("Love"), null, grid).findViewById(R.id.cvApp).performClick();
        grid.getAdapter().getView(category("Motivation"), null, grid).findViewById(R.id.cvApp).performClick();
        assertEquals(statuses("motivation"), shown(sectionList(section)));
    }

    @Test
    public void hindiSectionOpensCategoryAndCopiesAndSharesThirdStatus() throws Exception {
        DPStatusActivity section = AppDriver.openSection(R.id.llOtherStatus);
        // Dosti is the category shown when the section opens.
        assertEquals(statuses("dosti"), shown(sectionList(section)));

        Fragment drawer = section.getSupportFragmentManager().findFragmentById(R.id.dFragmentNavigationDrawer);
        tapCard((GridView) drawer.getView().findViewById(R.id.gridViewIcon), category("Love"));
        assertEquals("Love", section.getTitle().toString());
        ListView list = sectionList(section);
        List<String> expected = statuses("love");
        assertEquals(expected, shown(list));

        // Opens the third status, at position 2.
        list.performItemClick(null, 2, 2);
        shadowOf(Looper.getMainLooper()).idle();
        StatusViewFragment page = (StatusViewFragment) section.getSupportFragmentManager().findFragmentById(R.id.dFrameFragment);
        assertEquals(2, ((ViewPager) page.getView().findViewById(R.id.dViewPager)).getCurrentItem());
        // Reset so the third copy in copyAndShare is the one that asks for an ad.
        StatusViewFragment.copyCounter = 0;
        copyAndShare(section, page.getView(), expected.get(2));
    }

    @Test
    public void otherStatusScreensOpenCategoryAndCopyAndShareThirdStatus() throws Exception {
        // Opening the section fills HomeFragment.statusList, which category() reads.
        AppDriver.openSection(R.id.llOtherStatus);
        OtherStatusActivity other = Robolectric.buildActivity(OtherStatusActivity.class,
                new Intent().putExtra("dTitile", "Hindi Status")).setup().get();
        // Reset so the card tap opens the list without an ad.
        OtherStatusActivity.clickCount = 0;
        tapCard((GridView) other.findViewById(R.id.gridViewIcon), category("Dosti"));

        StatusListActivity list = AppDriver.follow(other);
        assertEquals("Dosti", list.getSupportActionBar().getTitle().toString());
        ListView listView = list.findViewById(R.id.listNewYear);
        List<String> expected = statuses("dosti");
        assertEquals(expected, shown(listView));

        listView.performItemClick(null, 2, 2);
        StatusViewActivity view = AppDriver.follow(list);
        assertEquals("Dosti", view.getSupportActionBar().getTitle().toString());
        assertEquals(2, ((ViewPager) view.findViewById(R.id.dViewPager)).getCurrentItem());
        StatusViewActivity.copyCount = 0;
        copyAndShare(view, view.getWindow().getDecorView(), expected.get(2));
    }

    @Test
    public void emptyCategoryShowsEmptyList() throws Exception {
        // Sorted last, so the other categories keep their places; the server reads it per request.
        File empty = new File(HINDI, "zzempty");
        // mkdir returns false if the folder is left over, which fails the test.
        assertTrue(empty.mkdir());
        try {
            new File(empty, "statuses.txt").createNewFile();
            DPStatusActivity section = AppDriver.openSection(R.id.llOtherStatus);
            shown(sectionList(section));
            Fragment drawer = section.getSupportFragmentManager().findFragmentById(R.id.dFragmentNavigationDrawer);
            // "Zzempty" is the shown name for the zzempty folder.
            tapCard((GridView) drawer.getView().findViewById(R.id.gridViewIcon), category("Zzempty"));
            assertEquals(new ArrayList<String>(), shown(sectionList(section)));
        } finally {
            // The file goes first because File.delete does not remove a directory that still has
            // contents.
            new File(empty, "statuses.txt").delete();
            empty.delete();
        }
    }

    @Test
    public void statusListTellsServerDownAndNoNetwork() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatusListActivity.class)
                .putExtra("dName", "Love").putExtra("dVideoPath", StubServer.BASE_URL + "hindi/love");
        // The intent is built first; the finally block restarts the server for the other tests.
        StubServer.stop();
        try {
            Robolectric.buildActivity(StatusListActivity.class, intent).setup();
            AppDriver.until(() -> "Server Under Maintenance..".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubServer.start();
        }

        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        StatusListActivity offline = Robolectric.buildActivity(StatusListActivity.class, intent).setup().get();
        // Checked right after setup: the offline message comes without waiting.
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
        // With no network the banner is hidden.
        assertEquals(View.GONE, offline.findViewById(R.id.llBanner).getVisibility());
    }
}

/*
 * Exercises the DP and wallpaper screens against the stub server. A section fragment or
 * DPListActivity loads a grid, its first image is tapped to open the viewer, and
 * nextDownloadShareSetAs pages to the second image, downloads, shares and sets it. Each result is
 * compared by colour with the stub data file. Static ad counters are preset so that the chosen tap
 * asks for an ad, and adAsked detects the request by scanning the main looper's pending messages.
 * Further tests cover an unwritable folder, a category left before its answer, a stopped server
 * and no network.
 */
package com.velvovex.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.DpViewFragment;
import com.StatusListFragment;
import com.velvovex.hindistatus.Activity.DPListActivity;
import com.velvovex.hindistatus.Activity.DPStatusActivity;
import com.velvovex.hindistatus.Activity.DPViewActivity;
import com.velvovex.hindistatus.stub.StubServer;

import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** All DP and Wallpaper (grid → DpViewFragment) and DPListActivity → DPViewActivity. */
@RunWith(RobolectricTestRunner.class)
public class DpWallpaperTest {

    /** True when an ad request's answer (the ad stand-ins' no-fill) waits on the main looper. */
    private static boolean adAsked() {
        // Reads MessageQueue's private mMessages head by reflection; each message links to the
        // next through its "next" field.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // Messages without a callback are skipped; a match only needs ".ads." somewhere in the
            // callback's class name.
            if (m.getCallback() != null && m.getCallback().getClass().getName().contains(".ads.")) {
                return true;
            }
        }
        return false;
    }

    /** Taps a grid's first image once it shows; the 4th tap (when {@code adFirst}) asks for an ad first. */
    private static void tapFirst(GridView grid, boolean adFirst) {
        // Waits until the grid has an adapter, that is until its images have arrived.
        AppDriver.until(() -> grid.getAdapter() != null);
        // Both counters are set because the grid may belong to either screen; 3 makes this click
        // count as the fourth.
        StatusListFragment.clickCount = DPListActivity.clickCount = adFirst ? 3 : 0;
        grid.performItemClick(null, 0, 0);
        // The check runs both ways: with adFirst false, an ad request also fails the test.
        assertEquals(adFirst, adAsked());
    }

    private static Intent started(Activity host, String action) {
        // A one-element array lets the lambda keep the intent it popped.
        Intent[] next = new Intent[1];
        // Each poll pops one started intent, so the first intent started after any earlier pops is
        // the one examined.
        AppDriver.until(() -> (next[0] = shadowOf(host).getNextStartedActivity()) != null);
        // The started intent is a wrapper holding the real one in EXTRA_INTENT, and that inner
        // intent is checked.
        Intent chosen = next[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(action, chosen.getAction());
        return chosen;
    }

    /** The centre pixel of an image file, decoded outside Android. */
    private static int centre(File image) throws Exception {
        return ImageIO.read(image).getRGB(30, 40);
    }

    private static void assertSameColour(File expected, File actual) throws Exception {
        int e = centre(expected), a = centre(actual);
        // Compares blue, green and red, 8 bits each, within 4 to absorb JPEG loss; the alpha byte
        // is ignored. For example, 0xFF8040 against 0xFC8242 passes with differences of 3, 2 and
        // 2.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(actual.getName(), (e >> shift) & 0xff, (a >> shift) & 0xff, 4);
        }
    }

    /** On an open pager: next image, download it into the folder, share it, set it as (3rd tap: ad). */
    private static void nextDownloadShareSetAs(Activity host, View screen, String folder, File second)
            throws Exception {
        ViewPager pager = screen.findViewById(R.id.dViewPager);
        screen.findViewById(R.id.dRight).performClick();
        // The right button pages forward, so the second image (index 1) is the one acted on.
        AppDriver.until(() -> pager.getCurrentItem() == 1);

        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        screen.findViewById(R.id.dDownload).performClick();
        // Needs exactly one non-empty file, so the folder must start empty.
        AppDriver.until(() -> dir.list() != null && dir.list().length == 1 && dir.listFiles()[0].length() > 0);
        assertTrue(dir.listFiles()[0].getName().endsWith(".jpg"));
        assertSameColour(second, dir.listFiles()[0]);

        screen.findViewById(R.id.dShare).performClick();
        Intent send = started(host, Intent.ACTION_SEND);
        assertSameColour(second, new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));

        // A preset of 2 makes this the third set-as tap, the one that asks for an ad.
        DpViewFragment.adClickCount = DPViewActivity.adCounter = 2;
        screen.findViewById(R.id.dSetAs).performClick();
        assertTrue(adAsked());
        assertSameColour(second, new File(started(host, Intent.ACTION_ATTACH_DATA).getData().getPath()));
        // Drains the rest of the started intents so they are not picked up by the next started
        // call.
        while (shadowOf(host).getNextStartedActivity() != null) {
            // the permission request DPStatusActivity starts
        }
    }

    @Test
    public void sectionImageIsDownloadedIntoItsFolderSharedAndSetAs() throws Exception {
        // Each row holds the section button, the download folder and the second image's stub file;
        // only the DP row asks for an ad on the grid tap.
        Object[][] sections = {{R.id.llDP, "Love DP", "dp/love/pink.png"},
                {R.id.llWallpaper, "Love Wallpaper", "wallpaper/city/purple.png"}};
        for (Object[] s : sections) {
            DPStatusActivity section = AppDriver.openSection((Integer) s[0]);
            tapFirst((GridView) section.findViewById(R.id.gridView), s[1].equals("Love DP"));
            // Runs the fragment transaction the tap queued, so the viewer fragment can be found.
            section.getSupportFragmentManager().executePendingTransactions();
            DpViewFragment view = (DpViewFragment) section.getSupportFragmentManager().findFragmentById(R.id.dFrameFragment);
            nextDownloadShareSetAs(section, view.getView(), (String) s[1], new File("stubs/data", (String) s[2]));
        }
    }

    @Test
    public void dpListOpensDpViewThatDownloadsSharesAndSetsAs() throws Exception {
        // Each row holds the title, the server path, the download folder and the second image's
        // file name; Sad saves into "Love DP".
        String[][] lists = {{"Sad", "dp/sad", "Love DP", "grey.png"},
                {"Wallpaper Nature", "wallpaper/nature", "Love Wallpaper", "olive.png"}};
        StubServer.start();
        for (String[] l : lists) {
            DPListActivity list = Robolectric.buildActivity(DPListActivity.class, new Intent()
                    .putExtra("dVideoPath", StubServer.BASE_URL + l[1]).putExtra("dName", l[0])).setup().get();
            tapFirst((GridView) list.findViewById(R.id.gridView), l[0].equals("Sad"));
            DPViewActivity view = AppDriver.follow(list);
            assertEquals(l[0], view.getSupportActionBar().getTitle());
            nextDownloadShareSetAs(view, view.getWindow().getDecorView(), l[2], new File("stubs/data/" + l[1], l[3]));
        }
    }

    @Test
    public void downloadThatCannotBeWrittenIsToldAsFailed() throws Exception {
        // A file holds the folder's name, so the image can't be written into it.
        new File(Environment.getExternalStorageDirectory(), "Love DP").createNewFile();
        DPStatusActivity section = AppDriver.openSection(R.id.llDP);
        tapFirst((GridView) section.findViewById(R.id.gridView), false);
        section.getSupportFragmentManager().executePendingTransactions();
        section.getSupportFragmentManager().findFragmentById(R.id.dFrameFragment).getView()
                .findViewById(R.id.dDownload).performClick();
        AppDriver.until(() -> "Download Failed !".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aCategoryLeftBeforeItsAnswerCameIsPassedOver() {
        DPStatusActivity section = AppDriver.openSection(R.id.llDP);
        // Waits for the first category's three items before switching categories.
        AppDriver.until(() -> StatusListFragment.items.size() == 3);
        GridView drawer = section.findViewById(R.id.gridViewIcon);
        // Taps category 1 and then category 0 at once, so category 1's answer arrives after it was
        // left.
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.cvApp).performClick();
        drawer.getAdapter().getView(0, null, drawer).findViewById(R.id.cvApp).performClick();
        // Clearing the items makes the next wait see a new fill, not the earlier one.
        StatusListFragment.items.clear();
        AppDriver.until(() -> StatusListFragment.items.size() == 3);
        AppDriver.until(() -> ((GridView) section.findViewById(R.id.gridView)).getAdapter() != null);
    }

    @Test
    public void serverDownOrNoNetworkIsToldOnBothLists() {
        DPStatusActivity section = AppDriver.openSection(R.id.llWallpaper);
        // Stopped only after the section has loaded its drawer; the finally block restarts the
        // server for later tests.
        StubServer.stop();
        try {
            GridView drawer = section.findViewById(R.id.gridViewIcon);
            drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.cvApp).performClick();
            AppDriver.until(() -> "Server Under Maintenance..".equals(ShadowToast.getTextOfLatestToast()));

            Intent extras = new Intent().putExtra("dVideoPath", StubServer.BASE_URL + "dp/love").putExtra("dName", "Love");
            // Clearing the toast keeps the next wait from matching the first screen's message.
            ShadowToast.reset();
            Robolectric.buildActivity(DPListActivity.class, extras).setup();
            AppDriver.until(() -> "Server Under Maintenance..".equals(ShadowToast.getTextOfLatestToast()));

            ConnectivityManager cm = (ConnectivityManager) section.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network the message is checked right after setup, without waiting.
            shadowOf(cm).setActiveNetworkInfo(null);
            Robolectric.buildActivity(DPListActivity.class, extras).setup();
            assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void dpViewTellsASaveThatFails() throws Exception {
        StubServer.start();
        DPListActivity list = Robolectric.buildActivity(DPListActivity.class, new Intent()
                .putExtra("dVideoPath", StubServer.BASE_URL + "dp/sad").putExtra("dName", "Sad")).setup().get();
        tapFirst((GridView) list.findViewById(R.id.gridView), false);
        DPViewActivity view = AppDriver.follow(list);
        // A file where the folder goes: the image can't be written.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Love DP").createNewFile());
        view.findViewById(R.id.dDownload).performClick();
        // DPViewActivity reports this text, unlike the fragment's "Download Failed !".
        AppDriver.until(() -> "Please try Again..!".equals(ShadowToast.getTextOfLatestToast()));
    }
}

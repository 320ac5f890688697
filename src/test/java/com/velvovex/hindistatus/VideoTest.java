/*
 * Robolectric tests for video statuses. openVideoList opens the Video Status section from the home
 * and waits for its two rows; the tests then search, tap, play and download, and check the
 * completion notice, the offline and server-down paths, deleting in My Videos, and the
 * song-collection route to the player. Download state is shared through the static
 * VideoPlayActivity.pendingDownloadIds, which the tests clear before use. Shadow DownloadManager
 * requests get their status set by hand, and a DOWNLOAD_COMPLETE broadcast is sent to trigger the
 * app's receiver. Tests that stop StubServer restart it in finally.
 */
package com.velvovex.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import com.AdHelper;
import com.HomeFragment;
import com.VideoAdapter;
import com.VideoListFragment;
import com.velvovex.hindistatus.Activity.DPStatusActivity;
import com.velvovex.hindistatus.Activity.MainStatusActivity;
import com.velvovex.hindistatus.Activity.SongCollectionActivity;
import com.velvovex.hindistatus.Activity.VideoPlayActivity;
import com.velvovex.hindistatus.Ui.MyVideoActivity;
import com.velvovex.hindistatus.stub.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Video statuses: list and search, play, download, completion notice, my videos. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    private final Context ctx = RuntimeEnvironment.getApplication();

    /** Opens Video Status from home and waits for the first category's two videos. */
    private RecyclerView openVideoList(DPStatusActivity[] screen) {
        // Static tap counter reset so every test starts counting from zero.
        VideoAdapter.clickCount = 0;
        // The one-element array returns the opened section to the caller alongside the list.
        screen[0] = AppDriver.openSection(R.id.llStartStatus);
        RecyclerView list = screen[0].findViewById(R.id.dRecyclerviewSongList);
        // Both the adapter count and the laid-out child count must be 2, because tapRow reaches
        // rows through getChildAt.
        AppDriver.until(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2);
        return list;
    }

    private static void tapRow(RecyclerView list, int row) {
        // row is a child index among the laid-out rows, not an adapter position; the click goes to
        // the row's dLinearView.
        list.getChildAt(row).findViewById(R.id.dLinearView).performClick();
    }

    @Test
    public void searchPlayDownloadAndNotify() {
        DPStatusActivity[] screen = new DPStatusActivity[1];
        RecyclerView list = openVideoList(screen);
        Toolbar toolbar = screen[0].findViewById(R.id.dToolbar);
        // The toolbar menu is filled after the screen starts, so the test waits for the search
        // item.
        AppDriver.until(() -> toolbar.getMenu().findItem(R.id.menu_search) != null);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        search.setIconified(false);
        // Typing "pin" without submitting filters the list down to one row, the pink video.
        search.setQuery("pin", false);
        AppDriver.until(() -> list.getAdapter().getItemCount() == 1 && list.getChildCount() == 1);

        tapRow(list, 0);
        VideoPlayActivity player = AppDriver.follow(screen[0]);
        String url = player.getIntent().getStringExtra("dVideoURL");
        assertEquals("http://localhost/files/video/love/pink.mp4", url);

        // Write permission is granted so the download button goes straight to the DownloadManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so get(0) below is the id queued by this click.
        VideoPlayActivity.pendingDownloadIds.clear();
        player.findViewById(R.id.btnDownload).performClick();
        long id = VideoPlayActivity.pendingDownloadIds.get(0);
        DownloadManager downloads = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        // The queued request must point at the same URL the player was given.
        assertEquals(url, shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
        // Marked successful so the completion receiver sees a successful download.
        shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        // The broadcast carries the download id, as the system would send it.
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        NotificationManager notices = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
        AppDriver.until(() -> shadowOf(notices).size() == 1);
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("Download completed", shadowOf(notice).getContentText());
        // The notice's content intent must open MyVideoActivity.
        assertEquals(MyVideoActivity.class.getName(),
                shadowOf(notice.contentIntent).getSavedIntent().getComponent().getClassName());
        // The completed id is removed from the pending list.
        assertTrue(VideoPlayActivity.pendingDownloadIds.isEmpty());
    }

    @Test
    public void offlineTapShowsToastAndBackClosesSearchFirst() {
        DPStatusActivity[] screen = new DPStatusActivity[1];
        RecyclerView list = openVideoList(screen);
        // The list fragment is the one hosted in dFrameFragment.
        VideoListFragment fragment = (VideoListFragment) screen[0].getSupportFragmentManager().findFragmentById(R.id.dFrameFragment);

        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Each call removes one started intent, so the loop empties the queue of intents left by
        // opening the section.
        while (shadowOf(screen[0]).getNextStartedActivity() != null) {
            // the permission request of the section screen
        }
        tapRow(list, 0);
        // The toast text must match the app's string exactly, spelling included.
        assertEquals("Check Intenet Connection ..", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen[0]).getNextStartedActivity());

        Toolbar toolbar = screen[0].findViewById(R.id.dToolbar);
        SearchView search = (SearchView) toolbar.getMenu().findItem(R.id.menu_search).getActionView();
        search.setIconified(false);
        // The first back key only collapses the open search; the second finishes the screen.
        fragment.onBackKey();
        assertTrue(search.isIconified());
        assertFalse(screen[0].isFinishing());
        fragment.onBackKey();
        assertTrue(screen[0].isFinishing());
    }

    @Test
    public void notificationWaitsForTheLastPendingDownloadAndItsSuccess() {
        // Three downloads are queued, and the middle one is marked as failed.
        DownloadManager downloads = (DownloadManager) ctx.getSystemService(Context.DOWNLOAD_SERVICE);
        long[] ids = new long[3];
        for (int i = 0; i < 3; i++) {
            ids[i] = downloads.enqueue(new DownloadManager.Request(android.net.Uri.parse("http://localhost/v.mp4")));
            shadowOf(shadowOf(downloads).getRequest(ids[i])).setStatus(i == 1 ? DownloadManager.STATUS_FAILED : DownloadManager.STATUS_SUCCESSFUL);
        }
        VideoPlayActivity.pendingDownloadIds.clear();
        // Only the first two are pending, so finishing the first leaves one pending and must not
        // notify.
        VideoPlayActivity.pendingDownloadIds.add(ids[0]);
        VideoPlayActivity.pendingDownloadIds.add(ids[1]);
        NotificationManager notices = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ids[0]));
        AppDriver.until(() -> VideoPlayActivity.pendingDownloadIds.size() == 1);
        assertEquals(0, shadowOf(notices).size());
        // The last one failed: no success notice.
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ids[1]));
        AppDriver.until(() -> VideoPlayActivity.pendingDownloadIds.isEmpty());
        assertEquals(0, shadowOf(notices).size());
        // Added alone and successful, the third gives exactly one notice: a notice needs both an
        // empty pending list and a successful last download.
        VideoPlayActivity.pendingDownloadIds.add(ids[2]);
        ctx.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, ids[2]));
        AppDriver.until(() -> shadowOf(notices).size() == 1);
    }

    @Test
    public void serverDownOrAnItemWithoutTitleLeavesNoDialog() throws Exception {
        DPStatusActivity[] screen = new DPStatusActivity[1];
        RecyclerView list = openVideoList(screen);
        VideoListFragment fragment = (VideoListFragment) screen[0].getSupportFragmentManager().findFragmentById(R.id.dFrameFragment);
        // The item without a title is dropped, so only "Blue" reaches the adapter.
        fragment.parseVideos(new org.json.JSONArray("[{\"url\": \"http://localhost/a.mp4\"}, {\"title\": \"Blue\", \"url\": \"http://localhost/b.mp4\"}]"));
        assertEquals(1, list.getAdapter().getItemCount());

        // With the server stopped, tapping the second drawer category must toast and leave the
        // progress dialog hidden.
        StubServer.stop();
        try {
            GridView drawer = screen[0].findViewById(R.id.gridViewIcon);
            drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.cvApp).performClick();
            AppDriver.until(() -> "Server Under Maintenance..".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(AdHelper.progressDialog.isShowing());
        } finally {
            StubServer.start();
        }
    }

    @Test
    public void myVideosDeletesAfterConfirming() throws Exception {
        // Two 10-byte files are written into the app's video folder on external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), VideoPlayActivity.videoFolder);
        folder.mkdirs();
        File keep = new File(folder, "keep.mp4");
        File gone = new File(folder, "gone.mp4");
        Files.write(keep.toPath(), new byte[10]);
        Files.write(gone.toPath(), new byte[10]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        // The device's media index, which the delete also clears (no SQLite here).
        Robolectric.setupContentProvider(CropTest.Media.class, MediaStore.AUTHORITY);
        MyVideoActivity screen = Robolectric.buildActivity(MyVideoActivity.class).setup().get();
        ListView list = screen.findViewById(R.id.lvMyVideos);
        assertEquals(2, list.getAdapter().getCount());
        // The listing order is not fixed, so the row holding the file to delete is found by its
        // path.
        int row = ((com.VideoInfo) list.getAdapter().getItem(0)).getPath().equals(gone.getPath()) ? 0 : 1;
        AppDriver.until(() -> list.getChildCount() == 2);
        // The options button opens a popup; findList locates the ListView inside it.
        list.getChildAt(row).findViewById(R.id.imgbtn_options).performClick();
        ListView options = findList(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
        // Position 1 is the option that leads to the delete confirmation.
        options.performItemClick(null, 1, 1);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(confirm);
        // Confirming deletes only the chosen file and removes its row.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.until(() -> list.getAdapter().getCount() == 1);
        assertFalse(gone.exists());
        assertTrue(keep.exists());
    }

    /**
     * Depth-first search that returns the first ListView found, or null if the tree has none.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = findList(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void mainStatusOpensSongCollectionThenPlayer() {
        DPStatusActivity[] screen = new DPStatusActivity[1];
        // The video section is opened first so HomeFragment.statusList holds the video categories
        // that the title check below compares against.
        openVideoList(screen);
        // Static counter reset so every run starts from zero taps.
        MainStatusActivity.clickCount = 0;
        MainStatusActivity main = Robolectric.buildActivity(MainStatusActivity.class,
                new Intent(ctx, MainStatusActivity.class).putExtra("dTitile", "Video Status")).setup().get();
        GridView grid = main.findViewById(R.id.gridViewIcon);
        // Tapping the first category opens SongCollectionActivity for it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.cvApp).performClick();

        SongCollectionActivity songs = AppDriver.follow(main);
        assertEquals(HomeFragment.statusList.get(0).getSize(), songs.getSupportActionBar().getTitle());
        RecyclerView list = songs.findViewById(R.id.dRecyclerviewSongList);
        AppDriver.until(() -> list.getChildCount() == 2);
        // Row 1 is the red video in the "Love" category.
        tapRow(list, 1);
        VideoPlayActivity player = AppDriver.follow(songs);
        assertEquals("http://localhost/files/video/love/red.mp4", player.getIntent().getStringExtra("dVideoURL"));
    }

    @Test
    public void songCollectionTellsServerDownAndNoNetworkAndDropsItsDialog() {
        // The collection gets its category name and the stub's video folder for that category as
        // extras.
        Intent intent = new Intent(ctx, SongCollectionActivity.class).putExtra("dName", "Love")
                .putExtra("dVideoPath", StubServer.BASE_URL + "video/love");
        // With the server stopped, setup triggers the load, which must toast and leave no dialog
        // showing.
        StubServer.stop();
        try {
            Robolectric.buildActivity(SongCollectionActivity.class, intent).setup();
            AppDriver.until(() -> "Server Under Maintenance..".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(AdHelper.progressDialog.isShowing());
        } finally {
            StubServer.start();
        }
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(SongCollectionActivity.class, intent).setup();
        // Offline, the toast is already there right after setup with no wait, so the network check
        // comes before any request.
        assertEquals("Please check the internet connectivity", ShadowToast.getTextOfLatestToast());
        assertFalse(AdHelper.progressDialog.isShowing());
    }
}

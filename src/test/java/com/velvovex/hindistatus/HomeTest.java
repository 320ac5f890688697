/*
 * Robolectric tests that follow the app from its launcher entry to the home screen and into a
 * category section. They check the home tiles, the other-apps grid, the launch extras, offline and
 * server-down behaviour, and what happens when the home is destroyed while a category is still
 * loading. Results are read both from views and from static lists such as StatusListFragment.items
 * and HomeFragment.statusList. Because those lists outlive a single screen, tests clear them
 * before acting and then wait on their sizes. A new loading dialog is detected by comparing
 * AdHelper.customDialog by identity with the one seen before the click.
 */
package com.velvovex.hindistatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.AdHelper;
import com.GridFragment;
import com.HomeFragment;
import com.StatusListFragment;
import com.velvovex.hindistatus.Activity.DPStatusActivity;
import com.velvovex.hindistatus.Splash.StartActivity;
import com.velvovex.hindistatus.stub.StubServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The start (launcher → splash → home), the home's tiles, other apps and launch extras, the section host. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /** Starts the manifest's MAIN/LAUNCHER activity with these extras and returns the home it opens. */
    private static AppCompatActivity launch(Intent extras) throws Exception {
        // Some tests call launch twice, so the server is started again on each call and is up
        // before the splash and home begin loading.
        StubServer.start();
        Context app = RuntimeEnvironment.getApplication();
        grantStorage();
        // The launcher is resolved from the manifest instead of being named here, so the test
        // follows whichever activity the manifest marks as MAIN/LAUNCHER.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(intent, 0);
        // setClassName makes the intent explicit, and putExtras adds the caller's extras (for
        // example "title" or "image") that the start path reacts to.
        intent.setClassName(app, launcher.activityInfo.name).putExtras(extras);
        // asSubclass throws ClassCastException if the resolved launcher class is not an Activity.
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // setup() takes the launcher through create, start and resume before AppDriver.follow is
        // handed it, and follow's result is returned as the home.
        return AppDriver.follow(Robolectric.buildActivity(type, intent).setup().get());
    }

    /** Granted, so a section asks for nothing (its request would be the next started intent). */
    private static void grantStorage() {
        // Both storage permissions are granted on the shadow application, so permission checks in
        // the app see them as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Index into the support fragment manager's current fragments; in these tests 0 is the
     * HomeFragment and 1 is the GridFragment.
     */
    private static Fragment page(AppCompatActivity home, int index) {
        return home.getSupportFragmentManager().getFragments().get(index);
    }

    /** The views with this id in the tree under root. */
    private static List<View> find(View root, int id, List<View> out) {
        // Depth-first walk that also tests root itself, adding every match to out; out is returned
        // so a call can be used inline, as in the size checks.
        if (root.getId() == id) {
            out.add(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                find(((ViewGroup) root).getChildAt(i), id, out);
            }
        }
        return out;
    }

    private static String text(View view, int id) {
        // Throws if no view with this id exists or it is not a TextView; trim drops surrounding
        // spaces from the layout text before comparing.
        return ((TextView) view.findViewById(id)).getText().toString().trim();
    }

    private static void noNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        // A null active network makes the app's connectivity checks report that there is no
        // connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherReachesHomeWhoseAppsOpenTheirStoreLinks() throws Exception {
        // An empty Intent carries no extras, so the start path ends on the plain home.
        AppCompatActivity home = launch(new Intent());

        assertTrue(page(home, 0) instanceof HomeFragment);
        View homeView = page(home, 0).getView();
        for (int tile : new int[]{R.id.llDP, R.id.llFrames, R.id.llStartStatus, R.id.llWallpaper, R.id.llOtherStatus, R.id.llMyPhoto}) {
            assertTrue(homeView.findViewById(tile).isShown());
        }
        View grid = homeView.findViewById(R.id.listAppListFooter);
        // The other-apps cards arrive asynchronously, so the test waits for exactly two card views
        // before reading their names.
        AppDriver.until(() -> find(grid, R.id.cardView, new ArrayList<>()).size() == 2);
        List<View> apps = find(grid, R.id.cardView, new ArrayList<>());
        assertEquals("Color Notes", text(apps.get(0), R.id.txtname));
        assertEquals("Sky Weather", text(apps.get(1), R.id.txtname));

        // Tapping the second card must start an ACTION_VIEW intent to the market page for that
        // app's package.
        apps.get(1).performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.weather", store.getDataString());
    }

    @Test
    public void tileOpensSectionWithItsCategoriesAndTheDrawerSwitchesCategory() {
        // The list is static; clearing it keeps items left by an earlier test from satisfying the
        // size wait below.
        StatusListFragment.items.clear();
        grantStorage();
        DPStatusActivity section = AppDriver.openSection(R.id.llDP);

        // "dTitile" is the extra key exactly as the section reads it.
        assertEquals("All DP", section.getIntent().getStringExtra("dTitile"));
        GridView drawer = section.findViewById(R.id.gridViewIcon);
        assertEquals(2, drawer.getAdapter().getCount());
        assertEquals("Love", text(drawer.getAdapter().getView(0, null, drawer), R.id.dTextName));
        assertEquals("Sad", text(drawer.getAdapter().getView(1, null, drawer), R.id.dTextName));
        // The first category ("Love") loads three items.
        AppDriver.until(() -> StatusListFragment.items.size() == 3);
        // Cleared again so the next wait counts only the items of the category chosen from the
        // drawer.
        StatusListFragment.items.clear();

        DrawerLayout layout = section.findViewById(R.id.dDrawerLayout);
        // Opened without animation so the drawer is open at once before the category tap.
        layout.openDrawer(GravityCompat.START, false);
        // Tapping the second drawer entry ("Sad") should close the drawer, load that category and
        // retitle the screen.
        drawer.getAdapter().getView(1, null, drawer).findViewById(R.id.cvApp).performClick();
        AppDriver.until(() -> {
            layout.computeScroll(); // the slide's step, which a drawn frame would take
            return !layout.isDrawerOpen(GravityCompat.START);
        });
        // "Sad" has two items; the first one's URL shows which category was loaded.
        AppDriver.until(() -> StatusListFragment.items.size() == 2);
        GridView items = section.findViewById(R.id.gridView);
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("http://localhost/files/dp/sad/blue.png", StatusListFragment.items.get(0).getUrl());
        assertEquals("Sad", section.getTitle().toString());
    }

    @Test
    public void launchExtrasOpenTheNamedSectionOrTheStorePage() throws Exception {
        // Static list cleared so the item wait below reflects only the Wallpaper section.
        StatusListFragment.items.clear();
        // A "title" extra makes the start path go on past the home, so the returned home is
        // followed once more to reach the section.
        DPStatusActivity section = AppDriver.follow(launch(new Intent().putExtra("title", "Wallpaper")));
        assertEquals("Wallpaper", section.getIntent().getStringExtra("dTitile"));
        // In these tests getSize holds the category name, so "City" and "Nature" are the Wallpaper
        // categories in server order.
        assertEquals("City", HomeFragment.statusList.get(0).getSize());
        assertEquals("Nature", HomeFragment.statusList.get(1).getSize());
        AppDriver.until(() -> StatusListFragment.items.size() == 2);

        // An "image" extra holding a package name makes the home open that app's store page
        // instead of a section.
        AppCompatActivity home = launch(new Intent().putExtra("image", "com.example.notes"));
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.notes", store.getDataString());
    }

    @Test
    public void withoutNetworkTilesToastAndTheGridShowsTheAppsSavedOnTheLastStart() throws Exception {
        // The first launch runs online so the app can save its apps list, which the offline launch
        // then shows.
        launch(new Intent());
        // An empty in-memory list ensures the grid below can only be filled from what was saved.
        StartActivity.onlineApps = new ArrayList<>();
        noNetwork();

        AppCompatActivity home = launch(new Intent());
        // Page 1 is the GridFragment whose listBackData grid shows the saved apps.
        GridView grid = page(home, 1).getView().findViewById(R.id.listBackData);
        assertTrue(page(home, 1) instanceof GridFragment);
        assertEquals(2, grid.getAdapter().getCount());
        assertEquals("Color Notes", text(grid.getAdapter().getView(0, null, grid), R.id.txtAppName));

        // Offline, a tile tap must toast and start no activity.
        page(home, 0).getView().findViewById(R.id.llWallpaper).performClick();
        AppDriver.until(() -> "Please Check the Internet Connection..".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void serverDownDismissesTheLoadingDialogAndToasts() throws Exception {
        AppCompatActivity home = launch(new Intent());
        // Identity of the current dialog, so a newly built loading dialog can be detected.
        Dialog before = AdHelper.customDialog;
        // With the server stopped, the category request fails.
        StubServer.stop();
        try {
            page(home, 0).getView().findViewById(R.id.llDP).performClick();
            AppDriver.until(() -> "Please try Again..!".equals(ShadowToast.getTextOfLatestToast()));
            // A different dialog instance proves the tap created one, and isShowing false proves
            // the failure path dismissed it.
            assertNotSame(before, AdHelper.customDialog);
            assertFalse(AdHelper.customDialog.isShowing());
            assertNull(shadowOf(home).getNextStartedActivity());
        } finally {
            // Restarted in finally so later tests find the server up even when an assertion fails.
            StubServer.start();
        }
    }

    @Test
    public void leavingTheHomeWhileACategoryLoadsOpensNothingAndEndsItsRefreshLoops() throws Exception {
        AppCompatActivity home = launch(new Intent());
        Dialog before = AdHelper.customDialog;
        // Cleared so reaching two entries later proves the category answer still arrived after the
        // home was gone.
        HomeFragment.statusList.clear();
        page(home, 0).getView().findViewById(R.id.llDP).performClick();
        while (AdHelper.customDialog == before) {
            // one task at a time, so the answer can't come before the home is left
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        // The shadow's private "controller" field is read by reflection so the same activity can
        // be driven through the rest of its lifecycle.
        ActivityController<?> controller = ReflectionHelpers.getField(shadowOf(home), "controller");
        // The home is destroyed while the category request is still pending.
        controller.pause().stop().destroy();
        AppDriver.until(() -> HomeFragment.statusList.size() == 2);
        // Nothing may be started from a destroyed home once the answer comes.
        assertNull(shadowOf(home).getNextStartedActivity());
        // Walks the main looper's pending messages through the private "mMessages" head and each
        // message's "next" link.
        Message m = ReflectionHelpers.getField(Looper.getMainLooper().getQueue(), "mMessages");
        for (; m != null; m = ReflectionHelpers.getField(m, "next")) {
            // No queued Runnable may belong to HomeFragment, GridFragment or their nested and
            // anonymous classes, which the trailing ".*" matches.
            assertFalse(m.getCallback() != null && m.getCallback().getClass().getName().matches("com\\.(Home|Grid)Fragment.*"));
        }
    }
}

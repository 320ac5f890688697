/*
 * Hosts a navigation drawer and a single fragment container, and swaps the container's fragment
 * when a drawer icon is chosen. onCreate prepares an interstitial, requests permission to read
 * storage, titles the toolbar from the "dTitile" extra, wires the drawer and shows position 0.
 * Each drawer selection first shows the interstitial if one is loaded. showFragment then picks a
 * fragment class from the title and gives it the position plus a title taken from
 * HomeFragment.statusList. The interstitial reloads after every close, so a later selection can
 * show one.
 */
package com.velvovex.hindistatus.Activity;

import android.Manifest;
import android.app.SearchManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.FrameLayout;

import com.AppBaseActivity;
import com.ImageEditFragment;
import com.PermissionCallback;
import com.StatusListFragment;
import com.StatusRepository;
import com.VideoListFragment;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.velvovex.hindistatus.Fragment.FragmentDrawer;
import com.velvovex.hindistatus.R;
import com.HomeFragment;

public class DPStatusActivity extends AppBaseActivity {
    private Toolbar toolbar;
    private FragmentDrawer drawer;
    private InterstitialAd interstitialAd;

    private FrameLayout frameLayout;

    private String noConnectionMessage = "Check Internet Connection..";

    /**
     * The first keyword found in "dTitile" wins, so the order of these checks decides the
     * fragment. A missing extra throws inside the try and falls back to VideoListFragment, as does
     * a title with none of the keywords.
     */
    void showFragment(int pos) {
        Fragment fragment = null;
        try {

            if (getIntent().getStringExtra("dTitile").contains("DP")) {
                fragment = new StatusListFragment();
            } else if (getIntent().getStringExtra("dTitile").contains("Wallpaper")) {
                fragment = new StatusListFragment();
            } else if (getIntent().getStringExtra("dTitile").contains("Frame")) {
                fragment = new ImageEditFragment();
            } else if (getIntent().getStringExtra("dTitile").contains("Video")) {
                fragment = new VideoListFragment();
            } else if (getIntent().getStringExtra("dTitile").contains("Hindi")) {
                fragment = new StatusRepository();
            } else {
                fragment = new VideoListFragment();
            }
        } catch (Exception e) {
            e.printStackTrace();
            fragment = new VideoListFragment();
        }

        // Each fragment gets the drawer position and the matching entry's getSize value under
        // "title". Because onCreate calls showFragment(0), HomeFragment.statusList needs at least
        // one entry.
        Bundle arg = new Bundle();
        arg.putInt("position", pos);
        // pos must be a valid index into HomeFragment.statusList.
        arg.putString("title", HomeFragment.statusList.get(pos).getSize());
        fragment.setArguments(arg);

        // Using replace rather than add drops the previous fragment, so switching drawer items
        // never stacks fragments in the container.
        getSupportFragmentManager().beginTransaction().replace(R.id.dFrameFragment, fragment)
                .commit();
    }

    void loadInterstitial() {

        // Creating the ad only once keeps repeated calls from replacing the listener or the ad
        // already loading.
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_id));
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Reloading on close puts a fresh ad in flight for the next drawer selection.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }


    void showInterstitial() {
        // Relies on loadInterstitial having run first, as it does in onCreate. If the ad is still
        // loading, nothing is shown and the fragment switch goes ahead.
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public void onBackPressed() {

        // Back closes an open drawer first; only a second press leaves the activity.
        if (drawer.isDrawerOpen())
            drawer.closeDrawer();
        else
            super.onBackPressed();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_otherstatus);
        // Called before the drawer listener is set, so showInterstitial never sees a null ad.
        loadInterstitial();
        frameLayout = findViewById(R.id.dFrameFragment);
        requestPermission("android.permission.READ_EXTERNAL_STORAGE", new PermissionCallback() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied() {

            }

            @Override
            public void onPermanentlyDenied() {

            }
        });


        toolbar = findViewById(R.id.dToolbar);
        setSupportActionBar(toolbar);
        // The same extra later selects the fragment type in showFragment.
        toolbar.setTitle(getIntent().getStringExtra("dTitile"));

        drawer = (FragmentDrawer) getSupportFragmentManager().findFragmentById(
                R.id.dFragmentNavigationDrawer);
        drawer.setup(R.id.dFragmentNavigationDrawer,
                findViewById(R.id.dDrawerLayout), toolbar);
        drawer.setListener(new FragmentDrawer.OnIconSelectedListener() {

            @Override
            public void onIconSelected(int position) {
                showInterstitial();
                showFragment(position);
            }
        });
        // The drawer starts closed and the container starts at position 0.
        drawer.closeDrawer();
        showFragment(0);
    }

    @Override
    public void onNewIntent(Intent intent) {
        // Replacing the stored intent makes later getIntent calls, such as the title lookup in
        // showFragment, read the new extras.
        setIntent(intent);
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            intent.getStringExtra(SearchManager.QUERY);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // handle arrow click here
        switch (item.getItemId()) {
            case android.R.id.home:
                finish(); // close this activity
        }

        // True is returned for every menu item, home or not.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    boolean permissionGranted = false;

}

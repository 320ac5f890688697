/*
 * Lists HomeFragment.statusList entries in a grid and opens StatusListActivity with the tapped
 * entry's name and path. It keeps its own interstitial, built and loaded once in onCreate. Closing
 * the ad loads a fresh one and opens the entry stored in selectedPosition. Even-numbered taps show
 * the ad when it is loaded and otherwise open directly; odd-numbered taps need a network.
 */
package com.velvovex.hindistatus.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.AdHelper;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;
import com.BaseActivity;
import com.StatusNumberAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Shimmer.ShimmerTextView;

import java.util.ArrayList;
import com.HomeFragment;
import com.KeyValue;

public class OtherStatusActivity extends BaseActivity {
    ArrayList<KeyValue> statusItems = new ArrayList<KeyValue>();
    /**
     * 14 numbers that pair by index with the 14 titles.
     */
    String[] statusNumbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14"};
    String[] statusTitles = {"Daily New Status", "Friendship Status", "BreakUp Status", "ThankYou Status", "Sorry Status",
            "Birthday Status", "Motivational Status", "Love Status", "Hindi Status", "Attitude Status", "Shiva Status",
            "Gujarati Status", "NewYear Status", "Funny Status"};
    private GridView statusGrid; private InterstitialAd interstitialAd;
    /**
     * Set on each tap before the ad shows, because onAdClosed builds its intent from it after the
     * tap handler has returned.
     */
    private int selectedPosition;
   private String noConnectionMessage = "Check Internet Connection..";

    /**
     * Static and separate from MainStatusActivity.clickCount, so each screen alternates on its own
     * count across instances.
     */
    public static int clickCount = 0, unusedCount = 0;
    private AdView adView;
    private void loadStatusItems() {
        // Clearing first keeps repeated calls from adding the 14 entries a second time.
        statusItems.clear();
        for (int i = 0; i < statusTitles.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(statusNumbers[i]);
            keyValue.setValue(statusTitles[i]);
            statusItems.add(keyValue);
        }
    }

    void loadInterstitial() {
        // The null check means the ad and its listener are set up only once per activity instance.
        if(interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(getString(R.string.interstitial_id));

            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Loading the next ad on close gives a later even tap the chance to find
                    // isLoaded true.
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                    // The tap's intent is local to the click handler, so a new one is built here
                    // from selectedPosition at close time.
                    Intent intent = new Intent(OtherStatusActivity.this, StatusListActivity.class);
                    intent.putExtra("dName", HomeFragment.statusList.get(selectedPosition).getSize());
                    intent.putExtra("dVideoPath", HomeFragment.statusList.get(selectedPosition).getDuration());
                    startActivity(intent);

                }
            });

            // The first load starts in onCreate, so a loaded ad may exist by the second tap.
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainstatus);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ShimmerTextView txtTitle = getSupportActionBar().getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("dTitile"));
        loadInterstitial();
        statusGrid = findViewById(R.id.gridViewIcon);
        loadStatusItems();
        StatusNumberAdapter adapter = new StatusNumberAdapter(OtherStatusActivity.this, HomeFragment.statusList, "SMS");
        statusGrid.setAdapter(adapter);
        adapter.setOnItemClickListener(new StatusNumberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                final Intent intent = new Intent(OtherStatusActivity.this, StatusListActivity.class);
                intent.putExtra("dName", HomeFragment.statusList.get(position).getSize());
                intent.putExtra("dVideoPath", HomeFragment.statusList.get(position).getDuration());
                // Stored before the ad check so that onAdClosed opens the entry just tapped.
                selectedPosition = position;
                clickCount++;
                if (clickCount%2 == 0) {
                    // If loaded, navigation waits for onAdClosed; if not loaded yet, the screen
                    // opens at once without a network check.
                    if (interstitialAd.isLoaded()) { interstitialAd.show(); }
                    else {
                        startActivity(intent);
                    }
                } else {
                    // Odd-numbered taps open only when AdHelper reports a network.
                    if (AdHelper.isNetworkAvailable(OtherStatusActivity.this)) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(OtherStatusActivity.this,"Start Internet",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        if (adView != null) { adView.destroy(); }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Up finishes the screen; every item returns true.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }
    @Override
    public void onPause() {
        if(adView != null) adView.pause();
        super.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        if(adView != null) adView.resume();
    }

}

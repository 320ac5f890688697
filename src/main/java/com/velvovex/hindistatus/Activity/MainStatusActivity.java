/*
 * Sets up a custom action bar showing the "dTitile" extra and the entry grid, then routes each tap
 * through a static counter. Odd-numbered taps open the next screen only when AdHelper reports a
 * network. Even-numbered taps go through AdHelper's interstitial and open the screen from its
 * callback, with no network check. Back asks for confirmation before finishing.
 */
package com.velvovex.hindistatus.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.Toast;

import com.AdHelper;
import com.google.android.gms.ads.InterstitialAd;
import com.BaseActivity;
import com.StatusNumberAdapter;
import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Shimmer.ShimmerTextView;

import java.util.ArrayList;
import com.HomeFragment;
import com.KeyValue;

/**
 * Grid of HomeFragment.statusList entries. A tap opens SongCollectionActivity with the entry's
 * name and video path, and every second tap shows an interstitial first.
 */
public class MainStatusActivity extends BaseActivity {

    /**
     * Filled by loadStatusItems from the two arrays below, which pair up by index.
     */
    ArrayList<KeyValue> statusItems = new ArrayList<KeyValue>();
    /**
     * Must be at least as long as statusTitles: loadStatusItems indexes both arrays by the titles'
     * length, so a shorter numbers array would throw.
     */
    String[] statusNumbers = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12"};
    String[] statusTitles = {"Love Mix Status", "Remix Status", "Love Status", "Female Status", "Sad Status", "Romantic Status",
            "Cute Status", "Punjabi Status", "Male Status", "Funny Status", "Marathi Status", "Whatsapp Video"};
    private GridView statusGrid;
    ConnectivityManager connectivityManager;
    NetworkInfo networkInfo;
    private InterstitialAd interstitialAd; private AdView adView;
    private String noConnectionMessage = "Check Internet Connection..";
    /**
     * Static, so the tap count is shared by every instance and carries over when the screen is
     * opened again.
     */
    public static int clickCount = 0, unusedCount = 0;

    private void loadStatusItems() {
        // Clearing first keeps repeated calls from adding the 12 entries a second time.
        statusItems.clear();
        for (int i = 0; i < statusTitles.length; i++) {
            KeyValue keyValue = new KeyValue();
            keyValue.setKey(statusNumbers[i]);
            keyValue.setValue(statusTitles[i]);
            statusItems.add(keyValue);
        }
    }
    @Override
    public void onBackPressed() {

        // Yes finishes this activity; No only dismisses the dialog.
        new AlertDialog.Builder(MainStatusActivity.this)
                .setMessage("Are you Sure to Back ?")
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }

                })
                .setIcon(R.drawable.icon)
                .show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainstatus);
        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        // The custom layout holds the ShimmerTextView that shows the title below.
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        interstitialAd = new InterstitialAd(MainStatusActivity.this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_id));
        connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        // Captured once here; the tap handler checks the network again through AdHelper instead.
        networkInfo = connectivityManager.getActiveNetworkInfo();

        getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.custom_action_bar_layout);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ShimmerTextView txtTitle = getSupportActionBar().getCustomView().findViewById(R.id.txtTitle);
        txtTitle.setText(getIntent().getStringExtra("dTitile"));
        statusGrid = findViewById(R.id.gridViewIcon);
        loadStatusItems();
        // The adapter shows HomeFragment.statusList, and tap positions index that same list.
        StatusNumberAdapter adapter = new StatusNumberAdapter(MainStatusActivity.this, HomeFragment.statusList, "VideoStatus");
        statusGrid.setAdapter(adapter);

        adapter.setOnItemClickListener(new StatusNumberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                final Intent intent = new Intent(MainStatusActivity.this, SongCollectionActivity.class);
                // "dName" carries the entry's getSize value and "dVideoPath" its getDuration
                // value.
                intent.putExtra("dName", HomeFragment.statusList.get(position).getSize());
                intent.putExtra("dVideoPath", HomeFragment.statusList.get(position).getDuration());
                // Example: the first tap makes clickCount 1, which is odd, so the network is
                // checked and the screen opens directly; the second makes it 2 and takes the ad
                // path; the third is odd again.
                clickCount++;
                if (clickCount%2 == 0) {
                    // The intent is final so the callback can start it once the ad flow has
                    // finished.
                    AdHelper.showAdmobInterstitialWithCallback(MainStatusActivity.this, new AdHelper.AdCallback() {
                        @Override
                        public void onFinished() {
                            startActivity(intent);
                        }
                    });
                } else {
                    if (AdHelper.isNetworkAvailable(MainStatusActivity.this)) {
                        startActivity(intent);
                    } else {
                        Toast.makeText(MainStatusActivity.this,"Check Intenet Connection ..",Toast.LENGTH_SHORT).show();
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

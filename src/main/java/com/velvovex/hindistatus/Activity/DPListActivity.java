/*
 * Shows a grid of image items fetched as a JSON array from a URL passed in the launching intent,
 * with a banner ad below. onCreate stores the URL. fetchItems then checks connectivity and issues
 * a Volley request. On success it hands the array to populateGrid, which rebuilds the static
 * itemList and attaches an adapter and click handler. Tapping an item opens DPViewActivity, and
 * every fourth tap also shows an interstitial through AdHelper. The "dName" extra sets the action
 * bar title and also decides which JSON keys are read.
 */
package com.velvovex.hindistatus.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.AdHelper;
import com.ItemGridAdapter;
import com.RequestQueueManager;
import com.StatusItem;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.support.v7.app.AppCompatActivity;

public class DPListActivity extends AppCompatActivity {

    private GridView gridView;
    private String listUrl;
    /**
     * Static, so the list outlives this activity and is shared by every instance; populateGrid
     * clears and refills it on each successful fetch.
     */
    public static ArrayList<StatusItem> itemList = new ArrayList<>();
    /**
     * Static tap counter that nothing here resets, so the count carries over when the activity is
     * reopened.
     */
    public static int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dp_list);
        gridView = findViewById(R.id.gridView);
        // Must be set before fetchItems runs, since the request is built from listUrl.
        listUrl = getIntent().getExtras().getString("dVideoPath");
        fetchItems();
        setupBannerAd();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The "dName" title is read again later: populateGrid uses it to pick JSON keys, and item
        // clicks forward the action bar title.
        getSupportActionBar().setTitle(getIntent().getStringExtra("dName"));
    }

    private void setupBannerAd() {
        final LinearLayout llBanner = findViewById(R.id.llBanner);
        // Offline, the whole banner container is hidden and no ad is requested; online, the
        // container is shown and the AdView itself switches between GONE and VISIBLE as loads fail
        // or succeed.
        if (AdHelper.isNetworkAvailable(this)) {
            llBanner.setVisibility(View.VISIBLE);
            final AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);
            adView.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    if (adView.getVisibility() == View.VISIBLE)
                        adView.setVisibility(View.GONE);

                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdLoaded() {
                    if (adView.getVisibility() == View.GONE)
                        adView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                }

            });
        } else {
            llBanner.setVisibility(View.GONE);
        }
    }

    public void populateGrid(JSONArray response) {
        // Clearing first means a repeat fetch replaces the shared list rather than appending to
        // it.
        itemList.clear();

        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);

                StatusItem item = new StatusItem();

                // A title containing "Wallpaper" selects the wallpaper_name and wallpaper_url
                // keys; any other title selects dp_name and dp_url.
                if (getIntent().getStringExtra("dName").contains("Wallpaper")) {
                    // Each field has its own try, so a missing key only leaves that field unset
                    // and the item is still added.
                    try {
                        item.setName(obj.getString("wallpaper_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    try {
                        item.setUrl(obj.getString("wallpaper_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    try {
                        item.setName(obj.getString("dp_name"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    try {
                        item.setUrl(obj.getString("dp_url"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                itemList.add(item);

            } catch (JSONException e) {
                e.printStackTrace();
                // a malformed entry leaves the grid without an adapter
                return;
            }
        }

        ItemGridAdapter adapter = new ItemGridAdapter(DPListActivity.this, itemList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the counter at 3, a tap makes it 4 and 4 % 4 == 0 shows the interstitial;
                // taps 5 to 7 do not, tap 8 does. The viewer opens on every tap either way.
                clickCount++;

                // show an ad on every fourth tap
                if (clickCount % 4 == 0)
                    AdHelper.showFacebookInterstitial(DPListActivity.this);
                Intent intent = new Intent(DPListActivity.this, DPViewActivity.class);
                // Only the index and title are sent, not the item itself.
                intent.putExtra("position", position);
                intent.putExtra("dName", getSupportActionBar().getTitle());
                startActivity(intent);
            }
        });
    }

    public boolean isNetworkAvailable(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network yields false before isConnected is reached.
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }

    public void fetchItems() {
        if (isNetworkAvailable(this)) {
            // The dialog shown here is dismissed in both the success and the error listener, so
            // every completed request closes it.
            AdHelper.showProgressDialog(this, "Loading..");
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(listUrl, new Response.Listener<JSONArray>() {

                public void handleResponse(JSONArray response) {
                    AdHelper.dismissProgress();
                    populateGrid(response);
                }

                @Override
                public void onResponse(JSONArray response) {
                    handleResponse(response);
                }


            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AdHelper.dismissProgress();
                    Toast.makeText(DPListActivity.this, "Server Under Maintenance..", Toast.LENGTH_SHORT).show();

                }
            });
            RequestQueueManager.getInstance().addToRequestQueue(jsonArrayRequest, listUrl);
        } else {
            Toast.makeText(DPListActivity.this, "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }

        // Returns true for every item, home or not, so each selection counts as handled here.
        return true;
    }
}

/*
 * Shows a list of videos fetched as a JSON array from the URL in the "dVideoPath" extra, titled
 * from the "dName" extra. onCreate calls setupList, which builds the RecyclerView with an empty
 * adapter, opens a loading dialog and calls fetchSongs. fetchSongs checks connectivity and queues
 * a Volley request whose success callback passes the array to parseSongs, which fills songList,
 * rebinds the adapter and closes the dialog. A banner ad is loaded only when AdHelper reports a
 * network, and its AdView is paused, resumed and destroyed along with the activity.
 */
package com.velvovex.hindistatus.Activity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.AdHelper;
import com.RequestQueueManager;
import com.VideoAdapter;
import com.VideoItem;
import com.google.android.gms.ads.AdRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdView;
import com.velvovex.hindistatus.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.support.v7.app.AppCompatActivity;

public class SongCollectionActivity extends AppCompatActivity {

    private RecyclerView recyclerView;
    //Songs list
    private ArrayList<VideoItem> songList = new ArrayList<VideoItem>();
    /**
     * Created in setupList, so parseSongs works only after setupList has run.
     */
    private VideoAdapter songAdapter;

    /**
     * Used as the log tag; the response log appends "response" to it.
     */
    String tag = this.getClass().getSimpleName();
    /**
     * Read from the "dVideoPath" extra in setupList; it is both the request URL and the tag the
     * request is queued under.
     */
    String listUrl;
    /**
     * Stays null when setupBanner finds no network, which is why each lifecycle method checks it
     * before use.
     */
    private AdView adView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mysongslist);

        // The title comes from the "dName" extra; if the extra is absent, getStringExtra returns
        // null.
        getSupportActionBar().setTitle(getIntent().getStringExtra("dName"));

        setupList();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setupBanner();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only the up arrow is handled, but true is returned for every item, so all menu
        // selections count as consumed.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Each element needs "title" and "url". A missing "thum" or "size" only leaves that field
     * unset. A bad element is skipped and the rest are still listed. songList is never cleared, so
     * a second call appends to earlier results.
     */
    public void parseSongs(JSONArray jsonArray) {
        // Reused for each element; a fresh VideoItem is created per iteration, so skipped elements
        // never leak partial data into the list.
        VideoItem videoItem;
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject json = jsonArray.getJSONObject(i);
                videoItem = new VideoItem();
                videoItem.setName(json.getString("title"));
                videoItem.setUrl(json.getString("url"));

                try {
                    videoItem.setThumbUrl(json.getString("thum"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    videoItem.setSize(json.getString("size"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                songList.add(videoItem);
            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("dSetMyVideoData", "" + e);
                continue;
            }
        }
        // The adapter takes the whole accumulated list, then is attached again so the RecyclerView
        // draws the new rows.
        songAdapter.setItems(songList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(songAdapter);
        // Closes the dialog opened in setupList, once the rows are bound.
        AdHelper.dismissProgress();
    }

    /**
     * Returns true only when an active network exists and reports itself connected; no active
     * network gives null info and false.
     */
    public boolean isOnline(Context c) {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    public void setupList() {
        // The launching intent must carry extras; without a bundle, the getString call fails
        // before any request is made.
        Bundle bundle = getIntent().getExtras();
        listUrl = bundle.getString("dVideoPath");
        Log.e(tag, listUrl);

        recyclerView = findViewById(R.id.dRecyclerviewSongList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        songAdapter = new VideoAdapter(this);
        recyclerView.setAdapter(songAdapter);
        // parseSongs dismisses this dialog after the list is filled; fetchSongs on a failure.
        AdHelper.showProgressDialog(this, "Loading Videos..");

        fetchSongs();

    }

    /**
     * When offline, no request is made. Offline or on a request error, the loading dialog is
     * dismissed and a toast tells why; the list stays empty.
     */
    public void fetchSongs() {

        // Checked just before the request, so going offline between onCreate and here is not
        // detected.
        boolean isInternetOn = isOnline(this);
        if (isInternetOn) {
            // Volley delivers both listeners on the main thread, so parseSongs can update views
            // directly.
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(listUrl,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            Log.e(tag + "response", response.toString());
                            parseSongs(response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Closes the loading dialog on failure too, since parseSongs, which normally
                    // closes it, is never reached.
                    VolleyLog.d(tag, "Error: " + error.getMessage());
                    AdHelper.dismissProgress();
                    Toast.makeText(SongCollectionActivity.this, "Server Under Maintenance..", Toast.LENGTH_SHORT).show();
                }
            });

            // Adding request to request queue
            RequestQueueManager.getInstance().addToRequestQueue(jsonArrayRequest, listUrl);

        } else {
            AdHelper.dismissProgress();
            Toast.makeText(this, "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

    public void setupBanner() {

        LinearLayout llBanner = findViewById(R.id.llBanner);
        // The banner row is shown only with a network; otherwise it is hidden and adView stays
        // null.
        if (AdHelper.isNetworkAvailable(this)) {
            llBanner.setVisibility(View.VISIBLE);
            adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {
            llBanner.setVisibility(View.GONE);
        }
    }
}

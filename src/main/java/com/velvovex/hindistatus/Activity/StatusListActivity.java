/*
 * Lists status texts fetched as a JSON array from the URL in the "dVideoPath" extra and opens the
 * tapped one in StatusViewActivity. onCreate reads the URL, calls fetchStatuses, then sets up the
 * banner and the action bar. fetchStatuses queues a Volley request whose response goes to
 * parseStatuses, which refills the static statusItems list, binds a StatusListAdapter and installs
 * the click listener. StatusViewActivity reads this same static list, so only the tapped position
 * and the title are sent as extras.
 */
package com.velvovex.hindistatus.Activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.AdHelper;
import com.RequestQueueManager;
import com.StatusItem;
import com.StatusListAdapter;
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

public class StatusListActivity extends AppCompatActivity{

    private ListView listView;
    /**
     * Shared with StatusViewActivity by static reference; its contents outlive this activity and
     * are replaced on each successful parse.
     */
    public static ArrayList<StatusItem> statusItems = new ArrayList<>();
    private String statusUrl;
    /**
     * Counts taps for the lifetime of this instance; taps 4, 8, 12 and so on also show an
     * interstitial before the detail screen opens.
     */
    private int clickCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status_list);

        listView = findViewById(R.id.listNewYear);
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry extras with "dVideoPath"; this URL is both the request
        // address and the queue tag.
        statusUrl = bundle.getString("dVideoPath");

        // The request only starts here; its response arrives later on the main thread, after the
        // layout and action bar are set up.
        fetchStatuses();
        LinearLayout llBanner = findViewById(R.id.llBanner);
        // With no network the banner row is hidden and no ad is requested.
        if (AdHelper.isNetworkAvailable(this)) {
            llBanner.setVisibility(View.VISIBLE);
            AdView adView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            adView.loadAd(adRequest);

        } else {
            llBanner.setVisibility(View.GONE);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getIntent().getStringExtra("dName"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        return true;
    }

    /**
     * Clearing first keeps indexes aligned with the new response. A non-object element is
     * skipped.
     */
    public void parseStatuses(JSONArray response) {
        statusItems.clear();
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject jsonObject = response.getJSONObject(i);
                StatusItem statusItem = new StatusItem();
                // An empty default means the text is never left unset when both keys are missing.
                statusItem.setText("");

                // The status name is set first and replaced by the status text when present
                try {
                    statusItem.setText(jsonObject.getString("status_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    statusItem.setText(jsonObject.getString("status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // An element with neither key is still added, with an empty text.
                statusItems.add(statusItem);
            } catch (JSONException e) {
                e.printStackTrace();
                continue;
            }
        }
        // A new adapter is built on every parse, wrapping the same static list.
        StatusListAdapter statusListAdapter = new StatusListAdapter(StatusListActivity.this, statusItems);
        listView.setAdapter(statusListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Incremented before the check, so the first interstitial comes on the fourth tap,
                // not the first.
                clickCount++;
                if (clickCount % 4 == 0) {
                    AdHelper.showFacebookInterstitial(StatusListActivity.this);
                }
                Intent intent = new Intent(StatusListActivity.this, StatusViewActivity.class);
                // The position indexes the shared statusItems list, which is still the same list
                // when StatusViewActivity reads it.
                intent.putExtra("position", position);
                intent.putExtra("dName", getSupportActionBar().getTitle());
                startActivity(intent);
            }
        });
        AdHelper.dismissProgress();
    }

    /**
     * Returns true only when an active network exists and is connected.
     */
    public boolean isOnline(Context c) {
        ConnectivityManager cm =
                (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();

        return netInfo != null && netInfo.isConnected();
    }

    public void fetchStatuses() {

        boolean isInternetOn = isOnline(this);
        // Offline or on a request error, only a toast is shown and no adapter is set, so the list
        // view stays empty.
        if (isInternetOn) {
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(statusUrl,
                    new Response.Listener<JSONArray>() {

                        @Override
                        public void onResponse(JSONArray response) {
                            parseStatuses(response);
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    Toast.makeText(StatusListActivity.this, "Server Under Maintenance..", Toast.LENGTH_SHORT).show();
                }
            });

            // Adding request to request queue
            RequestQueueManager.getInstance().addToRequestQueue(jsonArrayRequest, statusUrl);

        } else {
            Toast.makeText(this, "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }

}

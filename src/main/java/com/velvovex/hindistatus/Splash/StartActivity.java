/*
 * Starts the app. With a network it requests the apps list once through the shared Volley queue,
 * and both success and error end in openMain, which finishes this activity so that back does not
 * return here. A successful response is parsed into onlineApps, and its raw text is saved for
 * getSavedApps to parse later.
 */
package com.velvovex.hindistatus.Splash;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.AdHelper;
import com.AppItem;
import com.MainActivity;
import com.RequestQueueManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Launcher: loads the list of other apps into onlineApps, keeps a copy in SharedPreferences for
 * offline starts, then opens MainActivity with this intent's extras. Without a network, or when
 * the list fails to load, it goes on to MainActivity straight away.
 */
public class StartActivity extends AppCompatActivity {
    public static String appsUrl = "http://localhost/apps";
    public static String savedAppsKey = "saved_apps";
    /**
     * Replaced by a new list on each successful load; otherwise it stays empty.
     */
    public static ArrayList<AppItem> onlineApps = new ArrayList<>();
    public static ArrayList<AppItem> offlineApps = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!AdHelper.isNetworkAvailable(this)) {
            openMain();
            return;
        }
        RequestQueueManager.getInstance().addToRequestQueue(new JsonArrayRequest(appsUrl,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        onlineApps = parseApps(response);
                        // The response is saved as received, before openMain runs, so getSavedApps
                        // later parses the same text.
                        getSharedPreferences(savedAppsKey, MODE_PRIVATE).edit()
                                .putString(savedAppsKey, response.toString()).apply();
                        openMain();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                openMain();
            }
        }), appsUrl);
    }

    private void openMain() {
        Intent intent = new Intent(this, MainActivity.class);
        // Extras may be null, so they are copied only when present.
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }

    /**
     * The list saved by the last successful load; empty when none was saved.
     */
    public static ArrayList<AppItem> getSavedApps(Context context, String key) {
        try {
            // Reads the preferences file named savedAppsKey but the entry under the given key; a
            // missing entry yields "[]" and so an empty list, and text that is not a JSON array
            // yields an empty list through the catch.
            return parseApps(new JSONArray(context.getSharedPreferences(savedAppsKey, Context.MODE_PRIVATE)
                    .getString(key, "[]")));
        } catch (JSONException e) {
            return new ArrayList<>();
        }
    }

    private static ArrayList<AppItem> parseApps(JSONArray array) {
        ArrayList<AppItem> apps = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            // Entries that are not objects are skipped; missing name, icon or link fields become
            // empty strings through optString.
            if (obj != null) {
                apps.add(new AppItem(obj.optString("name"), obj.optString("icon"), obj.optString("link")));
            }
        }
        return apps;
    }
}

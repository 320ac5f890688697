/*
 * Fetches a JSON array of statuses with Volley and shows it as a list. The URL is the
 * getDuration() value of the HomeFragment.statusList entry at the position in the arguments.
 * onCreateView sets the activity title when one is passed, binds the list, resolves url and calls
 * fetchStatuses. fetchStatuses checks connectivity before queueing the request. populateList
 * refills the static statuses list, installs a new adapter, and on a tap opens StatusViewFragment
 * at that position, with an interstitial on every fourth tap.
 */
package com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.velvovex.hindistatus.Activity.DPStatusActivity;
import com.velvovex.hindistatus.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusRepository extends Fragment {
    private ListView list;
    /**
     * The list is static and shared by all instances; populateList clears it before refilling it.
     */
    public static ArrayList<StatusItem> statuses = new ArrayList<>();
    private String url;
    /**
     * clickCount belongs to each instance and counts list taps for the ad.
     */
    private int clickCount=0;

    /**
     * When offline, only a toast is shown and no request is queued, so the list stays empty.
     */
    public void fetchStatuses() {
        if (isOnline(getActivity())) {
            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            // The fragment may have been left before the answer came.
                            if (isAdded()) {
                                populateList(response);
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            if (isAdded()) {
                                Toast.makeText(getActivity(), "Server Under Maintenance..", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
            RequestQueueManager.getInstance().addToRequestQueue(jsonArrayRequest, url);
        } else {
            Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }

    }

    public void populateList(JSONArray statuslists) {
        // Clearing first means each response replaces the previous entries instead of appending to
        // them.
        statuses.clear();
        for (int i = 0; i < statuslists.length(); i++) {
            try {
                JSONObject j = statuslists.getJSONObject(i);
                // creating a new items object and give them the values from the json object
                StatusItem item = new StatusItem();
                // When a key is missing, its lookup throws and is caught, so the text keeps the
                // last value set. With {"status_name":"A","status":"B"} the text is "B". With only
                // "status_name":"A" it is "A". With neither key it is "".
                item.setText("");
                try {
                    item.setText(j.getString("status_name"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    item.setText(j.getString("status"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //adding the new items object to the array list
                statuses.add(item);
            } catch (JSONException e) {
                e.printStackTrace();
                // a malformed entry is skipped
                continue;
            }
        }
        //creating custom adapter object and setting it to list adapter
        StatusListAdapter statusAdapter = new StatusListAdapter(getActivity(), statuses);
        list.setAdapter(statusAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                clickCount++;
                // The ad shows on taps 4, 8, 12 and so on; the fragment still opens on every tap.
                if (clickCount % 4 == 0) {
                    AdHelper.showFacebookInterstitial(getActivity());
                }
                    StatusViewFragment statusViewFragment = new StatusViewFragment();
                    Bundle args = new Bundle();
                    // The tapped row's position is passed so that StatusViewFragment can open at
                    // that entry.
                    args.putInt("position", position);
                    statusViewFragment.setArguments(args);

                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // The fragment is added over the list rather than replacing it, and the back
                    // stack entry lets Back return to the list.
                    fragmentTransaction.add(R.id.dFrameFragment, statusViewFragment).addToBackStack(null).commit();
            }
        });
        // Reached after every entry; a malformed one is skipped above.
        AdHelper.dismissProgress();
    }

    public boolean isOnline(Context context) {
        getActivity();
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Only a connected network counts, not one that is still connecting.
        return (cm.getActiveNetworkInfo() != null &&
                cm.getActiveNetworkInfo().isConnected());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_status_list, container, false);
        Bundle args = getArguments();
        // Without arguments, the first status source is used.
        int position = args != null ? args.getInt("position", 0) : 0;
        try {
            // The title is set only when it is non-empty. A failed cast of the host activity is
            // caught and printed.
            String title = args != null ? args.getString("title", "") : "";
            if (!TextUtils.isEmpty(title)) {
                ((DPStatusActivity) getActivity()).setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        list = rootView.findViewById(R.id.listNewYear);
        // url must be set before fetchStatuses, which passes it to the request.
        url = HomeFragment.statusList.get(position).getDuration();
        //function call to fetch the data from url
        fetchStatuses();
        return rootView;
    }
}

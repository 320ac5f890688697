/*
 * Loads one category of status images from a server and shows them in a grid. onCreateView reads a
 * position and title from its arguments, sets the title, and calls loadItems, which takes the URL
 * from that entry of HomeFragment.statusList and queues a JSON array request. parseItems turns the
 * reply into the static items list, choosing wallpaper or DP keys from the activity's intent, and
 * a tapped cell opens DpViewFragment on the back stack with its position.
 */
package com;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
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

public class StatusListFragment extends Fragment {

    private GridView grid;
    /**
     * Static, so it is shared across instances and refilled on every successful load.
     */
    public static ArrayList<StatusItem> items = new ArrayList<StatusItem>();

    private String url;
    /**
     * clickCount is static, so the every-fourth-tap rule counts across fragment instances.
     */
    public static int clickCount = 0;
    public static int adCount = 0;


    public void loadItems(int position) {

        // position must be a valid index into HomeFragment.statusList.
        url = HomeFragment.statusList.get(position).getDuration();

        if (isOnline(getActivity())) {
            // The progress dialog is dismissed in both the success and error callbacks.
            AdHelper.showProgressDialog(getActivity(), "Loading..");

            JsonArrayRequest jsonArrayRequest = new JsonArrayRequest(url, new Response.Listener<JSONArray>() {
                @Override
                public void onResponse(JSONArray response) {

                    AdHelper.dismissProgress();
                    // The fragment may have been left before the answer came.
                    if (isAdded()) {
                        parseItems(response);
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    AdHelper.dismissProgress();
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Server Under Maintenance..", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            // The request goes through the shared queue with url passed alongside it.
            RequestQueueManager.getInstance().addToRequestQueue(jsonArrayRequest, url);
        } else {
            // Offline, only a toast is shown and the grid keeps whatever it had.
            Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();

        }


    }


    public void parseItems(JSONArray jsonArray) {

        // Cleared first so a new reply replaces, rather than extends, the previous list.
        items.clear();
        for (int i = 0; i < jsonArray.length(); i++) {
            try {
                JSONObject obj = jsonArray.getJSONObject(i);
                StatusItem item = new StatusItem();

                // A "dTitile" extra containing "Wallpaper" reads wallpaper_name and wallpaper_url;
                // anything else reads dp_name and dp_url.
                if (getActivity().getIntent().getStringExtra("dTitile").contains("Wallpaper")) {//for Wallpaper  according to name and url

                    // Each field is read in its own try, so a missing key leaves just that field
                    // unset and the item is still added.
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

                } else {//for DP's  according to name and url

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

                items.add(item);
            } catch (JSONException e) {
                // An element that is not a JSON object stops parsing at that index and the grid is
                // not rebound, so items holds only the entries before it.
                e.printStackTrace();
                return;
            }
        }
        StatusGridAdapter adapter = new StatusGridAdapter(getActivity(), items);

        grid.setAdapter(adapter);

        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

                clickCount++;
                // Taps 4, 8, 12 and so on call AdHelper.showFacebookInterstitial before the detail
                // view opens.
                if ((clickCount % 4) == 0) {
                    AdHelper.showFacebookInterstitial(getActivity());
                }

                DpViewFragment fragment = new DpViewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt("position", position);
                fragment.setArguments(bundle);

                // add plus addToBackStack keeps the grid fragment underneath, so back returns to
                // it.
                getActivity()
                        .getSupportFragmentManager()
                        .beginTransaction()
                        .add(R.id.dFrameFragment, fragment)
                        .addToBackStack(null)
                        .commit();

            }
        });


    }


    public boolean isOnline(Context context) {
        getActivity();
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected());
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        View rootView = inflater.inflate(R.layout.fragment_dplist, container, false);
        grid = rootView.findViewById(R.id.gridView);
        Bundle bundle = getArguments();
        int position = 0;
        if (bundle != null) {
            position = bundle.getInt("position", 0);
        }


        try {
            Bundle titleBundle = getArguments();
            String title = "";
            // Both names refer to the same arguments Bundle, so the null check covers titleBundle
            // too.
            if (bundle != null) {
                title = titleBundle.getString("title", "");
            }
            // An empty title leaves the activity title unchanged; a failure, such as the activity
            // not being a DPStatusActivity, is printed and ignored.
            if (!TextUtils.isEmpty(title)) {
                ((DPStatusActivity) getActivity()).setTitle(title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs on every view creation, so returning to this fragment fetches the list again.
        loadItems(position);
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();
    }


}

/*
 * Loads a JSON array of videos from a URL picked by the "position" argument and shows it in a
 * searchable RecyclerView. onCreateView sets an optional title, takes url from
 * HomeFragment.statusList at that position, then initViews builds the list, adapter and fast
 * scroller and calls loadVideos. loadVideos checks connectivity, shows a progress dialog and
 * queues a Volley request, whose response goes to parseVideos; that fills videoItems, passes them
 * to the adapter and dismisses the dialog. The search view in the options menu filters through the
 * adapter's Filter. A scroll listener shows a go-to-top button once item 8 or later is fully
 * visible.
 */
package com;

import android.app.SearchManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.futuremind.recyclerviewfastscroll.FastScroller;
import com.velvovex.hindistatus.Activity.DPStatusActivity;
import com.velvovex.hindistatus.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoListFragment extends BaseFragment {

    /**
     * Simple class name, used as the log tag and, with "response" appended, for the response log.
     */
    String logTag = getClass().getSimpleName();
    private RecyclerView recyclerView;
    private FloatingActionButton fabGoToTop;
    /**
     * Replaced each time views are built.
     */
    public VideoAdapter adapter;
    /**
     * One list reused across loads; parseVideos clears it before each fill.
     */
    private ArrayList<VideoItem> videoItems = new ArrayList<>();
    private boolean scrollEnabled = false;
    private boolean scrolledUp = false;
    private boolean scrolledDown = false;
    /**
     * Set in onCreateView before initViews runs, which logs it and then requests it through
     * loadVideos.
     */
    String url;
    /**
     * Assigned in onCreateOptionsMenu and read by onBackKey and the query listeners.
     */
    SearchView searchView;


    public void initViews(View v) {
        Log.e(logTag, url);
        recyclerView = v.findViewById(R.id.dRecyclerviewSongList);
        FastScroller fastScroller = v.findViewById(R.id.fastscroll);
        fabGoToTop = v.findViewById(R.id.dFabGoToTop);
        // Starts hidden, which matches fabShown starting false, so the first showFab call really
        // shows it.
        fabGoToTop.hide();
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new VideoAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        // The fast scroller is attached after the adapter so it works on the populated
        // RecyclerView.
        fastScroller.setRecyclerView(recyclerView);
        // The request starts before the listeners below are attached, but its response is
        // asynchronous, so they are in place first.
        loadVideos();

        fabGoToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Re-setting the adapter brings the list back to the top
                recyclerView.setAdapter(adapter);
            }
        });
        recyclerView.addOnScrollListener(scrollListener);

    }

    /**
     * Reads title and url as required fields; thumbnail and size are optional and a missing one
     * only leaves that field unset. An item that lacks title or url is skipped.
     */
    public void parseVideos(JSONArray array) {
        // Clearing first keeps a reload from appending duplicates. Example: for 3 objects where
        // the second lacks "url", getString throws a JSONException, the outer catch skips it, and
        // 2 items are added.
        videoItems.clear();
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject object = array.getJSONObject(i);
                VideoItem item = new VideoItem();
                item.setName(object.getString("title"));
                item.setUrl(object.getString("url"));
                try {
                    // A missing "thum" or "size" is caught here, so the item is still added
                    // without that field.
                    item.setThumbUrl(object.getString("thum"));
                }
                catch (Exception e){e.printStackTrace();}
                try {
                    item.setSize(object.getString("size"));
                }
                catch (Exception e){e.printStackTrace();}
                videoItems.add(item);

            } catch (JSONException e) {
                e.printStackTrace();
                Log.e("dSetMyVideoData", "" + e);
                continue;
            }
        }
        // The progress dialog shown by loadVideos is dismissed only after parsing ends.
        AdHelper.dismissProgress();
        adapter.setItems(videoItems);
        // A new layout manager and the re-set adapter start the refreshed list from the top.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
    }

    public boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Returns false when there is no active network at all, and true only when one exists and
        // is connected.
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected();
    }

    public void loadVideos() {
        if (isNetworkAvailable(getActivity())) {
            AdHelper.showProgressDialog(getActivity(), "Loading Videos..");
            // Without a method argument, this request is a GET of url; both callbacks run on the
            // main thread.
            JsonArrayRequest req = new JsonArrayRequest(url,
                    new Response.Listener<JSONArray>() {
                        @Override
                        public void onResponse(JSONArray response) {
                            Log.e(logTag + "response", response.toString());
                            parseVideos(response);
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    VolleyLog.d(logTag, "Error: " + error.getMessage());
                    AdHelper.dismissProgress();
                    // The response can arrive after the fragment has left its activity, so the
                    // toast needs isAdded() to be true.
                    if (isAdded()) {
                        Toast.makeText(getActivity(), "Server Under Maintenance..", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            RequestQueueManager.getInstance().addToRequestQueue(req, url);

        } else {
            // When offline, no request is made and no progress dialog is shown.
            Toast.makeText(getActivity(), "Please check the internet connectivity", Toast.LENGTH_SHORT).show();
        }
    }


    public void hideFab() {
        // fabShown records the button state, so hide() and show() run only on a change; the null
        // check covers calls made before initViews.
        if (fabGoToTop != null && fabShown) {
            fabGoToTop.hide();
            fabShown = false;
        }
    }

    public void showFab() {
        if (fabGoToTop != null && !fabShown) {
            fabGoToTop.show();
            fabShown = true;
        }
    }

    /**
     * Starts false to match the hide() call in initViews.
     */
    private boolean fabShown = false;
    RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // The cast holds because initViews and parseVideos only ever install a
            // LinearLayoutManager.
            int lastVisibleItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastCompletelyVisibleItemPosition();
            // Example: a last fully visible index of 10 shows the button, 5 hides it, and
            // NO_POSITION (nothing fully visible) leaves it unchanged.
            if (lastVisibleItem != RecyclerView.NO_POSITION && lastVisibleItem >= 8) {
                showFab();
            } else if (lastVisibleItem != RecyclerView.NO_POSITION) {
                hideFab();
            }
            // dy > 0 sets scrolledUp and any other dy sets scrolledDown. Each flag flips once per
            // change of direction, and only while scrollEnabled is true.
            if (dy > 0) {
                if (scrollEnabled == true && scrolledUp == false) {
                    scrolledUp = true;
                    scrolledDown = false;
                    Log.e("scroll", "up");
                }
            } else {
                if (scrollEnabled == true && scrolledDown == false) {
                    scrolledDown = true;
                    scrolledUp = false;
                    Log.e("scroll", "down");
                }
            }
        }
    };

    @Override
    public void onBackKey() {
        // The first back press collapses an expanded search box; the next one goes to the
        // activity.
        if (!searchView.isIconified()) {
            searchView.setIconified(true);
        } else
            getActivity().onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates through the activity's menu inflater rather than the one passed in.
        getActivity().getMenuInflater().inflate(R.menu.menu_search, menu);
        // Get the SearchView and set the searchable configuration
        SearchManager searchManager = (SearchManager) getActivity().getSystemService(Context.SEARCH_SERVICE);
        // The menu_search item's action view must be a support SearchView, or this cast throws.
        searchView = (SearchView) menu.findItem(R.id.menu_search).getActionView();
        // Assumes current activity is the searchable activity
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        // Requesting focus and then clearing it leaves the search view unfocused when the menu
        // first appears.
        searchView.requestFocusFromTouch();

        searchView.clearFocus();
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                searchView.findFocus();
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {


            @Override
            public boolean onQueryTextChange(String query) {

                // Filtering goes through the adapter; any failure is logged and the text
                // change is still reported as handled.
                try {
                    adapter.getFilter().filter(query);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitting only hides the keyboard, since filtering already runs on every text
                // change. Returning true marks the query handled, so SearchView does not launch
                // its default search.
                searchView.clearFocus();
                return true;
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_mysongslist, container, false);
        Bundle args = getArguments();
        int position = 0;
        if (args != null) {
            position = args.getInt("position", 0);
        }
        // The title is applied only when it is non-empty; the catch absorbs a ClassCastException
        // if the host activity is a different type.
        try {
            String title = "";
            if (args != null) {
                title = args.getString("title", "");
            }
            if (!TextUtils.isEmpty(title)) {
                ((DPStatusActivity) getActivity()).setTitle(title);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without this, onCreateOptionsMenu is never called and no search view is created.
        setHasOptionsMenu(true);
        // The position argument, 0 when absent, must be a valid index into HomeFragment.statusList
        // or this throws.
        url = HomeFragment.statusList.get(position).getDuration();

        // Must follow the url assignment, because initViews logs url and loadVideos requests it.
        initViews(view);
        return view;
    }
}

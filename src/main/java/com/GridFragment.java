/*
 * Second pager page: a grid of app entries. Its adapter is set when the view is built and once
 * more about four seconds later by a delayed handler task. Both passes prefer
 * StartActivity.onlineApps and fall back to the saved list, so the later pass can pick up a list
 * that filled after the view was created. The task keeps reposting itself while the view exists
 * and is removed in onDestroyView.
 */
package com;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velvovex.hindistatus.R;
import com.velvovex.hindistatus.Splash.StartActivity;

/**
 * Grid page of the pager; shows the list held in StartActivity.onlineApps, or the result of
 * StartActivity.getSavedApps when that list is empty.
 */
public class GridFragment extends Fragment {
    private GridView gridView;
    private AppListAdapter adapter;
    /**
     * Delay in milliseconds, both before the first refresh and between later reposts.
     */
    private final int refreshDelay = 4000;
    Handler handler = new Handler();
    /**
     * Set after the first refresh pass so later runs skip setAdapterSafely. Nothing here resets
     * it, so a fragment instance refreshes only once.
     */
    boolean loaded = false;

    private void bindViews(View view) {
        gridView = view.findViewById(R.id.listBackData);
        scheduleRefresh();

        // When onlineApps has items it takes priority; getSavedApps is called only when it is
        // empty, and up to three times here.
        if (StartActivity.onlineApps.size() > 0) {
            adapter = new AppListAdapter(getActivity(), StartActivity.onlineApps);
            gridView.setAdapter(adapter);
        } else if (StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey) != null && StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey).size() > 0) {
            adapter = new AppListAdapter(getActivity(), StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey));
            gridView.setAdapter(adapter);
        }
    }

    /**
     * Uses the same list choice as bindViews, but swallows any exception so the repeating task
     * keeps running.
     */
    private void setAdapterSafely() {
        try {
            if (StartActivity.onlineApps.size() > 0) {
                adapter = new AppListAdapter(getActivity(), StartActivity.onlineApps);
                gridView.setAdapter(adapter);
            } else if (StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey) != null && StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey).size() > 0) {
                adapter = new AppListAdapter(getActivity(), StartActivity.getSavedApps(getActivity(), StartActivity.savedAppsKey));
                gridView.setAdapter(adapter);
            }
        } catch (Exception e) {
        }
    }

    public void scheduleRefresh() {
        // The task posts itself again every 4000 ms until onDestroyView removes it.
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!loaded) {
                            setAdapterSafely();
                            loaded = true;
                        }
                        handler.postDelayed(this, refreshDelay);
                    }
                }, refreshDelay);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_second, container, false);
        bindViews(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // Removing every callback stops the self-reposting refresh task. Without this, the task
        // would keep running after the view is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }
}

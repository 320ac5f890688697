/*
 * Builds a navigation drawer that shows a grid of entries from the shared HomeFragment.statusList.
 * Its header uses a random entry's image as a thumbnail and the host intent's "dTitile" extra as
 * the title. setup must be given the host's DrawerLayout and container id before openDrawer,
 * closeDrawer or isDrawerOpen can act; those three catch any exception, so calling them early only
 * prints a stack trace. The title extra also picks which category string the grid adapter
 * receives. Tapping a grid item reports its position to the registered listener and closes the
 * drawer.
 */
package com.velvovex.hindistatus.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.MainActivity;
import com.StatusNumberAdapter;
import com.velvovex.hindistatus.R;

import java.util.Random;
import com.HomeFragment;
import com.bumptech.glide.Glide;
import android.support.v7.app.ActionBarDrawerToggle;

public class FragmentDrawer extends Fragment {

    private static String TAG = "FragmentDrawer";
    private ActionBarDrawerToggle drawerToggle;
    private View drawerContainer;
    private DrawerLayout drawerLayout;
    private OnIconSelectedListener listener;
    private GridView iconGrid;
    /**
     * Inclusive on both ends: randomInt(0, 4) calls nextInt(5), which gives 0 to 4, then adds 0. A
     * new Random is created on each call.
     */
    int randomInt(int min, int max) {
        Random r = new Random();
        return r.nextInt( max - min + 1) + min;
    }
    public void closeDrawer() {
        try {
            drawerLayout.closeDrawer(drawerContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setup(int fragmentId, DrawerLayout drawerLayout, final Toolbar toolbar) {
        drawerContainer = getActivity().findViewById(fragmentId);
        this.drawerLayout = drawerLayout;
        drawerToggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                // Rebuilds the host's options menu when the drawer closes; the opened callback
                // below does the same.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                getActivity().invalidateOptionsMenu();
            }


            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Fades the toolbar to half opacity as the drawer opens: 1.0 when closed, 0.75
                // halfway and 0.5 fully open.
                toolbar.setAlpha(1 - slideOffset / 2);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // syncState is posted to the UI thread's queue, so it runs after setup returns rather than
        // inside it.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                drawerToggle.syncState();
            }
        });

    }

    /**
     * Must be set before any grid item is tapped, because the click handler calls it without a
     * null check.
     */
    public void setListener(OnIconSelectedListener listener) {
        this.listener = listener;
    }

    public boolean isDrawerOpen() {
        try {
            return drawerLayout.isDrawerOpen(drawerContainer);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void openDrawer() {
        try {
            drawerLayout.openDrawer(drawerContainer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        iconGrid = v.findViewById(R.id.gridViewIcon);

        ImageView thumbView = v.findViewById(R.id.dImagThumb);
        int index=0;
        // With an empty list the bound is 0, so index is 0 and get(0) throws. The catch below leaves
        // the thumbnail unset.
        index=randomInt(0,Math.max(0, HomeFragment.statusList.size() - 1));
        try {
            // Loads the thumbnail only when the chosen entry has a non-empty URI, centre-cropped
            // to fill the view.
            if( !TextUtils.isEmpty(HomeFragment.statusList.get(index).getUri())) {
                Glide.with(getActivity()).load(HomeFragment.statusList.get(index).getUri()).centerCrop().into(thumbView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            TextView titleView = v.findViewById(R.id.dTextTitle);
            titleView.setText(getActivity().getIntent().getStringExtra("dTitile"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        StatusNumberAdapter adapter = null;
        try {
            // The checks run in this order and the first substring match wins. A missing title
            // extra throws here and falls back to "VideoStatus", as does a title matching none.
            if(getActivity().getIntent().getStringExtra("dTitile").contains("Wallpaper")) {
                adapter = new StatusNumberAdapter(getActivity(), HomeFragment.statusList,"Wallpaper");
            }else if(getActivity().getIntent().getStringExtra("dTitile").contains("All DP")) {
                adapter = new StatusNumberAdapter(getActivity(), HomeFragment.statusList,"DP");
            }else if(getActivity().getIntent().getStringExtra("dTitile").contains("Photo Frame")) {
                adapter = new StatusNumberAdapter(getActivity(), HomeFragment.statusList,"PhotoFrame");
            }else if(getActivity().getIntent().getStringExtra("dTitile").contains("Video")) {
                adapter = new StatusNumberAdapter(getActivity(), HomeFragment.statusList,"VideoStatus");
            }else if(getActivity().getIntent().getStringExtra("dTitile").contains("Hindi")) {
                adapter = new StatusNumberAdapter(getActivity(), HomeFragment.statusList,"SMS");
            }else {
                adapter = new StatusNumberAdapter(getActivity(), HomeFragment.statusList,"VideoStatus");
            }
        } catch (Exception e) {
            adapter = new StatusNumberAdapter(getActivity(), HomeFragment.statusList,"VideoStatus");
            e.printStackTrace();
        }
        // The adapter is non-null here, because both the try path and the catch path assign it.
        iconGrid.setAdapter(adapter);
        adapter.setOnItemClickListener(new StatusNumberAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onIconSelected(position);
                // The drawer is closed after the listener has been notified of the position.
                drawerLayout.closeDrawer(drawerContainer);
            }
        });
        return v;
    }

    @Override
    public void onResume() {

        super.onResume();
    }


    /**
     * Implemented by the host to receive the grid position of a tapped item.
     */
    public interface OnIconSelectedListener {
        void onIconSelected(int position);
    }

}

package com.velvovex.hindistatus.Activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.AdHelper;
import com.MyCreationFragment;
import com.MyCreationFragment2;
import com.velvovex.hindistatus.R;

/**
 * Saved images: a tab each for the "Love DP", "Love Wallpaper" and "Love Frame" folders, opened on
 * the one the "Value" extra names (0 DP, 1 wallpaper, 2 frames; DP when it is missing). Only the
 * selected tab's fragment exists, since the fragments keep their paths in static lists.
 */
public class CreationActivity extends AppCompatActivity {

    private TabLayout tabLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creation);
        int value = getIntent().getIntExtra("Value", 0);

        tabLayout = findViewById(R.id.creationTabs);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_love_dp), value == 0);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_love_wallpaper), value == 1);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_love_frame), value == 2);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showFolder(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        showFolder(tabLayout.getSelectedTabPosition());
    }

    /**
     * The DP and wallpaper folders share MyCreationFragment, which reads its folder from the
     * "folder" argument (the DP folder without one); the frames have MyCreationFragment2.
     */
    void showFolder(int position) {
        Fragment fragment;
        if (position == 2) {
            fragment = new MyCreationFragment2();
        } else {
            fragment = new MyCreationFragment();
            if (position == 1) {
                Bundle args = new Bundle();
                args.putString("folder", AdHelper.loveWallpaperCategory);
                fragment.setArguments(args);
            }
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.creationContainer, fragment).commit();
    }
}

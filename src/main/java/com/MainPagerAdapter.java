package com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Four fixed tabs; the title order must match the fragment order in getItem.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {
    private String[] pageTitles = new String[]{"All DP", "All Wallpaper", "All Photo Frames", "Video Status"};

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return this.pageTitles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions outside 0–3 return null, which FragmentPagerAdapter cannot use; getCount keeps
        // positions in range.
        Fragment fragment = null;
        switch (position) {
            case 0:
                return new DpFragment();
            case 1:
                return new ImageFragment();
            case 2:
                return new PhotoFrameFragment();
            case 3:
                return new VideoListFragment2();
            default:
                return fragment;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Throws ArrayIndexOutOfBoundsException for positions outside 0–3.
        return this.pageTitles[position];
    }
}

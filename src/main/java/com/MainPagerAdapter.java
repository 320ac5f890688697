package com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * Four fixed tabs; the title order must match the fragment order in getItem. Nothing hosts this
 * pager: the section fragments read the one loaded section from HomeFragment.statusList and the
 * host's "dTitile", so DPStatusActivity shows them one section at a time instead.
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
                return new StatusListFragment();
            case 1:
                return new StatusListFragment();
            case 2:
                return new ImageEditFragment();
            case 3:
                return new VideoListFragment();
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

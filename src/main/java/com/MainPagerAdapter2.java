/*
 * Fragment-state pager adapter whose page count is fixed by the constructor; it builds a new
 * fragment for each position it is asked for.
 */
package com;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

public class MainPagerAdapter2 extends FragmentStatePagerAdapter {
    /**
     * Any count above 2 makes getItem receive positions that return null.
     */
    int count;

    public MainPagerAdapter2(FragmentManager fragmentManager, int c) {
        super(fragmentManager);
        count = c;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int index) {
        Fragment fragment = null;
        // Index 0 is HomeFragment and 1 is GridFragment; any other index yields null.
        switch (index) {
            case 0:
                fragment = new HomeFragment();
                break;
            case 1:
                fragment = new GridFragment();
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }
}

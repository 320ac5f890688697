package com;

import android.content.Context;

import java.util.ArrayList;

/**
 * Grid cells of DPListActivity: the same image cells as StatusListFragment's grid.
 */
public class ItemGridAdapter extends StatusGridAdapter {

    public ItemGridAdapter(Context c, ArrayList<StatusItem> list) {
        super(c, list);
    }
}

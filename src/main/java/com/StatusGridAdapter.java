/*
 * Supplies the grid's cells from a list of StatusItem: each cell is inflated once from
 * item_grid_dp and then reused, and Glide loads the item's url into its image, center-cropped,
 * with progress_animation while loading and failed1 on error.
 */
package com;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.velvovex.hindistatus.R;

import java.util.ArrayList;

/**
 * Grid cells of StatusListFragment: each item's image url loaded with Glide.
 */
public class StatusGridAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    /**
     * Held as the caller passed it, not copied, so changes to that list show once
     * notifyDataSetChanged is called.
     */
    ArrayList<StatusItem> items;

    public StatusGridAdapter(Context c, ArrayList<StatusItem> list) {
        this.context = c;
        this.items = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return this.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // A recycled cell is reused as it is and only a null one is inflated; attachToRoot is
        // false because the grid adds the cell itself.
        if (view == null) {
            view = this.inflater.inflate(R.layout.item_grid_dp, parent, false);
        }
        ImageView image = view.findViewById(R.id.dGridImage);
        Glide.with(this.context)
                .load(this.items.get(position).getUrl())
                .centerCrop()
                .placeholder(R.drawable.progress_animation)
                .error(R.drawable.failed1)
                .into(image);
        return view;
    }
}

/*
 * Shows a list of image location strings, one image per row. Glide loads each image into the row's
 * ImageView with a center crop, shows a progress drawable while it loads and a failure drawable if
 * it fails. Rows are reused when the list recycles them.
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

public class FrameListAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> frames;
    private LayoutInflater inflater;

    public FrameListAdapter(Context c, ArrayList<String> list) {
        this.context = c;
        this.frames = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.frames.size();
    }

    @Override
    public Object getItem(int position) {
        return this.frames.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids change when the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates without a parent only when no recycled row is offered.
            view = this.inflater.inflate(R.layout.item_frame, null);
        }
        ImageView framePreview = view.findViewById(R.id.img_editing);
        // Every bind starts a new Glide request for the row's current position. A recycled row
        // therefore ends up showing the image for its new position.
        Glide.with(this.context).load(this.frames.get(position)).centerCrop().placeholder(R.drawable.progress_animation).error(R.drawable.failed1).into(framePreview);
        return view;
    }
}

/*
 * Shows VideoInfo entries as tiles that are half the screen width. Each tile shows a "#label" tag,
 * or "#Ads" when the entry has a path. A "new" badge appears when the entry has a name. Each tile
 * also shows a thumbnail from the entry's uri, a 1-based number and the entry's size. The screen
 * width is read once, in the constructor, through the Activity's window manager, so the context
 * must be an Activity. Tapping a tile reports only its position to the listener.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvovex.hindistatus.R;

import java.util.ArrayList;
import com.bumptech.glide.Glide;

public class StatusNumberAdapter extends BaseAdapter {
    /**
     * The empty list is replaced by the caller's list, held by reference, in the constructor.
     */
    private ArrayList<VideoInfo> items = new ArrayList<>();
    private Context context;

    private final int screenWidth;
    private final int screenHeight;
    private final DisplayMetrics metrics;
    private final String label;
    OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    static class NumberHolder {
        TextView numberText, nameText;

        NumberHolder() {
        }
    }

    public StatusNumberAdapter(Context context, ArrayList<VideoInfo> list, String label) {
        this.context = context;
        this.items = list;
        this.label = label;
        this.metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(this.metrics);
        this.screenHeight = this.metrics.heightPixels;
        this.screenWidth = this.metrics.widthPixels;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, and getItemId returns 0. Callers identify a tile only
        // by the position given to the click listener.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        NumberHolder holder;
        if (view == null) {
            // Inflating with the parent but not attaching applies the parent's layout params to
            // the row's root.
            view = ((Activity) this.context).getLayoutInflater().inflate(R.layout.item_statusicon, parent, false);
            holder = new NumberHolder();
            holder.numberText = view.findViewById(R.id.dTextNum);
            holder.nameText = view.findViewById(R.id.dTextName);
            view.setTag(holder);
        } else {
            holder = (NumberHolder) view.getTag();
        }
        // Sets the label tag first and overwrites it with "#Ads" only when the path is non-empty,
        // so a recycled tile always gets one of the two.
        try {
            ((TextView) view.findViewById(R.id.dText)).setText("#" + this.label);
            if (!TextUtils.isEmpty(this.items.get(position).getPath())) {
                ((TextView) view.findViewById(R.id.dText)).setText("#Ads");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // Sets visibility both ways so a recycled tile never keeps the previous entry's badge.
            // Exceptions here are swallowed.
            if (TextUtils.isEmpty(this.items.get(position).getName())) {
                view.findViewById(R.id.lblNew).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.lblNew).setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
        try {
            // A thumbnail request is made only when the uri is non-empty.
            if (!TextUtils.isEmpty(this.items.get(position).getUri())) {
                Glide.with(this.context).load(this.items.get(position).getUri()).centerCrop().into((ImageView) view.findViewById(R.id.imgThumb));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Half the screen width. For example, a 1080-pixel-wide screen gives 540-pixel tiles.
        view.findViewById(R.id.cvApp).getLayoutParams().width = this.screenWidth / 2;
        // Shows the position counted from 1.
        holder.numberText.setText("" + (position + 1));
        holder.nameText.setText("  " + this.items.get(position).getSize() + " ");
        view.findViewById(R.id.cvApp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Throws a NullPointerException unless setOnItemClickListener was called before
                // the tap.
                StatusNumberAdapter.this.listener.onItemClick(position);
            }
        });
        return view;
    }
}

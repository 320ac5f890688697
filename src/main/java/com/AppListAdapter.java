/*
 * Adapts a list of AppItem entries to list rows: each row shows the app name and an icon fetched
 * by Glide, and tapping the row opens the item's link through an ACTION_VIEW intent. getView keeps
 * a row's child views in a RowHolder stored as the view tag, so the id lookups run only when a new
 * row is inflated and recycled rows reuse them.
 */
package com;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velvovex.hindistatus.R;
import com.rey.material.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;
import com.bumptech.glide.Glide;

public class AppListAdapter extends BaseAdapter {

    private static LayoutInflater inflater = null;
    protected static Random random = new Random();
    int screenWidth;
    ArrayList<AppItem> items;
    DecimalFormat decimalFormat = new DecimalFormat("#.#");
    private Activity activity;

    public AppListAdapter(Activity activity, ArrayList<AppItem> appList) {

        this.activity = activity;
        items = appList;
        inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the AppItem; callers read the item from items.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        RowHolder holder;
        DisplayMetrics displaymetrics = activity.getResources().getDisplayMetrics();
        screenWidth = displaymetrics.widthPixels;
        int screenHeight = displaymetrics.heightPixels;
        // A null v means there is no row to recycle, so one is inflated without attaching it to
        // parent, which the list does itself.
        if (v == null) {
            v = LayoutInflater.from(activity).inflate(R.layout.item_row, parent, false);
            holder = new RowHolder();
            holder.icon = v.findViewById(R.id.ivApp);
            holder.title = v.findViewById(R.id.txtAppName);
            holder.container = v.findViewById(R.id.llApp);
            v.setTag(holder);
        } else {
            holder = (RowHolder) v.getTag();
        }

        holder.title.setText(items.get(position).getAppName());
        Glide.with(activity).load(items.get(position).getIconUrl()).centerCrop().crossFade().into(holder.icon);
        System.gc();
        // Set again on every bind, replacing the listener left from the row's earlier position, so
        // a recycled row opens the link of the item it now shows; a failure to start the activity
        // is caught and ignored.
        holder.container.setOnClickListener(v1 -> {
            try {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(items.get(position).getAppLink()));
                activity.startActivity(i);
            } catch (Exception e) {

            }
        });
        return v;
    }

    static class RowHolder {
        LinearLayout container;
        TextView title;
        ImageView icon;
    }
}

/*
 * Feeds a grid of image file paths. getView reuses the recycled ImageView or makes one sized to a
 * third of the screen width. It then has Glide load the file at that position, centre-cropped,
 * into it.
 */
package com;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

/**
 * Square thumbnails of the device's images, one a cell of a three-column grid.
 */
public class GalleryAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> imagePaths;

    public GalleryAdapter(Context context, ArrayList<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
    }

    @Override
    public int getCount() {
        return imagePaths.size();
    }

    @Override
    public Object getItem(int position) {
        return imagePaths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Example: on a 1080-pixel-wide screen each cell is 360 by 360. Integer division drops
            // any remainder, so three cells can fall a pixel or two short of the width.
            int side = context.getResources().getDisplayMetrics().widthPixels / 3;
            imageView.setLayoutParams(new AbsListView.LayoutParams(side, side));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        Glide.with(context).load(new File(imagePaths.get(position))).centerCrop().into(imageView);
        return imageView;
    }
}

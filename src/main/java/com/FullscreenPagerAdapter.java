/*
 * Gives a ViewPager one fresh ImageView per page. instantiateItem adds the view to the container,
 * loads the path with Glide and returns the view itself as the page key. That is why
 * isViewFromObject compares by identity and destroyItem removes that same view.
 */
package com;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * Full-screen pages over image file paths, one image a page. The list is the one the grid shows.
 */
public class FullscreenPagerAdapter extends PagerAdapter {

    Context context;
    /**
     * The list is the caller's, stored as passed; after it changes, notifyDataSetChanged is needed
     * before the pager sees the new count.
     */
    ArrayList<String> paths;

    public FullscreenPagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(context).load(paths.get(position)).into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Shows a list of in-memory Bitmaps, held by reference, one per row in an ImageView. The bitmap is
 * set directly, with no loading step. The id of each item is its position.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvovex.hindistatus.R;

import java.util.ArrayList;

public class StickerAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    ArrayList<Bitmap> stickers;

    public StickerAdapter(Context c, ArrayList<Bitmap> list) {
        this.context = c;
        this.stickers = list;
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return this.stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return this.stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            // Inflates without a parent only when no recycled row is offered.
            view = this.inflater.inflate(R.layout.item_sticker, null);
        }
        ImageView stickerPreview = view.findViewById(R.id.img_editing);
        // Setting the bitmap on every call replaces whatever a recycled row last showed, and it
        // happens at once, before the row is returned.
        stickerPreview.setImageBitmap(this.stickers.get(position));
        return view;
    }
}

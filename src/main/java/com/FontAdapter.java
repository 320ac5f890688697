/*
 * Backs a grid of font choices. getView reuses the recycled TextView when one is passed, or else
 * builds a styled one, then shows the font path as text drawn in that font. typefaces runs
 * parallel to fonts by position and starts all null, so each asset is read the first time its cell
 * is shown and kept afterwards.
 */
package com;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Grid of font names, each shown in its own font. The names are font file paths in the assets,
 * as Typeface.createFromAsset takes them; each font is loaded once.
 */
public class FontAdapter extends BaseAdapter {
    Context context;
    String[] fonts;
    private Typeface[] typefaces;

    public FontAdapter(Context c, String[] fontNames) {
        this.context = c;
        this.fonts = fontNames;
        this.typefaces = new Typeface[fontNames.length];
    }

    @Override
    public int getCount() {
        return this.fonts.length;
    }

    @Override
    public Object getItem(int position) {
        return this.fonts[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        TextView fontName = (TextView) view;
        if (fontName == null) {
            fontName = new TextView(this.context);
            fontName.setGravity(Gravity.CENTER);
            // The padding is in raw pixels, not dp, so its size on screen varies with density.
            fontName.setPadding(8, 16, 8, 16);
            fontName.setTextColor(Color.WHITE);
            fontName.setBackgroundColor(Color.DKGRAY);
        }
        if (this.typefaces[position] == null) {
            this.typefaces[position] = Typeface.createFromAsset(this.context.getAssets(), this.fonts[position]);
        }
        fontName.setText(this.fonts[position]);
        fontName.setTypeface(this.typefaces[position]);
        return fontName;
    }
}

package com.velvovex.hindistatus.Splash;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Small badge (e.g. "NEW") over a card: a short text on a coloured background.
 */
public class LabelView extends TextView {

    public LabelView(Context context) {
        super(context);
    }

    public LabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBgColor(int color) {
        setBackgroundColor(color);
    }
}

package com.velvovex.hindistatus.Shimmer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Text view of the status pages and the custom action bar title. Shown as plain text: the shimmer
 * (a gradient moving over the text) is not drawn.
 */
public class ShimmerTextView extends TextView {

    public ShimmerTextView(Context context) {
        super(context);
    }

    public ShimmerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

// Stand-in for the fastscroll library's FastScroller (com.futuremind.recyclerfastscroll is not
// served by Maven Central): a handle on the right edge that follows the RecyclerView's scroll and
// scrolls it when dragged, with a bubble showing the adapter's section title while dragging.
// Only the members the app calls.
package com.futuremind.recyclerviewfastscroll;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public class FastScroller extends FrameLayout {
    private static final int HANDLE_IDLE = 0xFF9E9E9E;
    private static final int HANDLE_DRAGGED = 0xFF3F51B5;

    private final View handle;
    private final TextView bubble;
    private RecyclerView recyclerView;
    private boolean dragging;

    public FastScroller(Context context) {
        this(context, null);
    }

    /**
     * Handle and bubble colors, sizes and text size are fixed here, and the attributes reach only
     * FrameLayout, whereas the library's FastScroller takes handle color, bubble color and bubble
     * text appearance from its fastscroll__ XML attributes.
     */
    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        bubble = new TextView(context);
        bubble.setGravity(Gravity.CENTER);
        bubble.setTextColor(Color.WHITE);
        bubble.setTextSize(22);
        bubble.setBackgroundColor(HANDLE_DRAGGED);
        bubble.setVisibility(INVISIBLE);
        addView(bubble, new LayoutParams((int) (48 * density), (int) (48 * density), Gravity.TOP | Gravity.LEFT));
        handle = new View(context);
        handle.setBackgroundColor(HANDLE_IDLE);
        addView(handle, new LayoutParams((int) (8 * density), (int) (40 * density), Gravity.TOP | Gravity.RIGHT));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                if (dragging) {
                    return;
                }
                int scrollable = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
                placeHandle(scrollable > 0 ? rv.computeVerticalScrollOffset() / (float) scrollable : 0f);
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only a touch on the handle's strip starts a drag; others reach the views below.
                if (recyclerView == null || event.getX() < handle.getLeft() - handle.getWidth() * 2) {
                    return false;
                }
                dragging = true;
                handle.setBackgroundColor(HANDLE_DRAGGED);
                bubble.setVisibility(VISIBLE);
                // fall through: the touch point is the first position
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // Only vertical dragging is handled here, from the touch's Y coordinate,
                    // whereas the library's FastScroller also scrolls horizontally when its
                    // orientation is set to horizontal.
                    float proportion = (event.getY() - handle.getHeight() / 2f) / (getHeight() - handle.getHeight());
                    proportion = Math.max(0f, Math.min(1f, proportion));
                    placeHandle(proportion);
                    scrollListTo(proportion);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                handle.setBackgroundColor(HANDLE_IDLE);
                bubble.setVisibility(INVISIBLE);
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void placeHandle(float proportion) {
        float y = proportion * (getHeight() - handle.getHeight());
        handle.setY(y);
        bubble.setY(Math.max(0f, y - (bubble.getHeight() - handle.getHeight()) / 2f));
    }

    private void scrollListTo(float proportion) {
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        int position = Math.round(proportion * (adapter.getItemCount() - 1));
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            recyclerView.scrollToPosition(position);
        }
        if (adapter instanceof SectionTitleProvider) {
            bubble.setText(((SectionTitleProvider) adapter).getSectionTitle(position));
        }
    }
}

/*
 * Shows a ListAdapter's items as one row that scrolls sideways by drag. Each layout pass sends
 * every child to a pool of reusable views and rebuilds the row from scrollOffset. Widths recorded
 * on earlier passes let it skip items that are off to the left without making their views.
 * onTouchEvent turns moves beyond the touch slop into scroll steps, and each step lays the row out
 * again. A touch with no drag is matched to the child under the finger, and that child's position
 * is worked out from firstPosition.
 */
package com.velvovex.hindistatus.View;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * Lays the adapter's items out left to right in one row, from the scroll offset on, and makes
 * views only for the items in sight. Dragging scrolls the row; a tap on an item goes to
 * performItemClick, and so to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    /**
     * How far the finger must move from its down point before a touch counts as a drag.
     */
    private final int touchSlop;
    /**
     * Views given back to the adapter as convertView; layoutItems fills it with the old children,
     * and onMeasure returns its measuring view here.
     */
    private final ArrayList<View> recycled = new ArrayList<>();
    /**
     * Widths of items already laid out, by position, so items left of the row need no view.
     */
    private final SparseIntArray itemWidths = new SparseIntArray();
    private ListAdapter adapter;
    /**
     * scrollOffset is how many pixels the row is shifted left, never below 0; firstPosition is the
     * adapter position of child 0, or -1 when nothing is laid out.
     */
    private int scrollOffset, firstPosition;
    /**
     * downX is used for the slop test; lastX is the point the next scroll step is measured from.
     */
    private float downX, lastX;
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Items may now have other sizes, so every stored width is dropped before the new
            // layout.
            itemWidths.clear();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            // Stops the old adapter's changes from clearing widths and laying out this view again.
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Old views and widths belong to the old adapter, so the row starts again from the left
        // with an empty pool.
        scrollOffset = 0;
        itemWidths.clear();
        recycled.clear();
        removeAllViewsInLayout();
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Items are not selectable.
    }

    private View obtainView(int position) {
        // Hands over the most recently pooled view; the adapter may fill it or return a new one.
        return adapter.getView(position, recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1), this);
    }

    private void measureItem(View child, int heightMeasureSpec) {
        ViewGroup.LayoutParams params = child.getLayoutParams();
        // An exact width only for a positive pixel width; MATCH_PARENT and WRAP_CONTENT are
        // negative, so they fall to UNSPECIFIED and the item takes its own width.
        int widthSpec = params != null && params.width > 0
                ? MeasureSpec.makeMeasureSpec(params.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int height = params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT;
        // getChildMeasureSpec subtracts the vertical padding from the row's height.
        child.measure(widthSpec, getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(), height));
    }

    /**
     * Without an exact height, the row is as high as its first item.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getCount() > 0) {
            View first = obtainView(0);
            measureItem(first, heightMeasureSpec);
            // The view made only for measuring goes to the pool, so the next layout reuses it.
            recycled.add(first);
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            // resolveSize keeps within an AT_MOST limit: an item 120 high with 8 padding on both
            // sides needs 136, but under AT_MOST 100 the row gets 100.
            setMeasuredDimension(getMeasuredWidth(), resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        layoutItems();
    }

    private void layoutItems() {
        for (int i = 0; i < getChildCount(); i++) {
            // Every child goes back to the pool, because the whole row is rebuilt on each layout
            // and on each drag step.
            recycled.add(getChildAt(i));
        }
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int heightSpec = MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY);
        int right = getWidth() - getPaddingRight();
        // The first item starts scrollOffset pixels left of the padding: with no padding and an
        // offset of 250, x starts at -250.
        int x = getPaddingLeft() - scrollOffset;
        int position = 0;
        firstPosition = -1;
        // Stops at the right edge, so views are made only for items at least partly in sight.
        for (; position < adapter.getCount() && x < right; position++) {
            int width = itemWidths.get(position, -1);
            // Skips only leading items, so the children stay consecutive from firstPosition.
            if (firstPosition < 0 && width >= 0 && x + width <= getPaddingLeft()) {
                // With widths of 100 and an offset of 250, items 0 and 1 end at -150 and -50 and
                // are skipped; item 2 ends at 50 and becomes the first child. An item with no
                // stored width is always made, even when it is off to the left.
                x += width;
                continue;
            }
            View child = obtainView(position);
            ViewGroup.LayoutParams params = child.getLayoutParams();
            // Adds the child without asking for another layout, since one is already running.
            addViewInLayout(child, -1, params != null ? params : generateDefaultLayoutParams(), true);
            measureItem(child, heightSpec);
            width = child.getMeasuredWidth();
            child.layout(x, getPaddingTop(), x + width, getPaddingTop() + child.getMeasuredHeight());
            // Stored so that later passes can skip this item once it is out of sight on the left.
            itemWidths.put(position, width);
            if (firstPosition < 0) {
                firstPosition = position;
            }
            x += width;
        }
        // Scrolled past the last item: moves the row back so its end meets the right edge.
        if (position == adapter.getCount() && x < right && scrollOffset > 0) {
            // With the right edge at 480, the last item ending at 400 and an offset of 300, the
            // offset becomes 220 and the row is laid out again. The offset only shrinks, so the
            // repeat ends at the latest when it reaches 0.
            scrollOffset = Math.max(0, scrollOffset - (right - x));
            layoutItems();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Until the slop is passed, moves do nothing, and lastX stays at the down point.
                // The first scroll step therefore covers the whole distance from there.
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // Moving the finger left raises the offset; 0 is the limit on the left, and
                    // layoutItems handles the limit on the right.
                    scrollOffset = Math.max(0, scrollOffset + (int) (lastX - event.getX()));
                    lastX = event.getX();
                    layoutItems();
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Only a touch that never became a drag counts as a tap; other actions, such as a
                // cancel, are ignored.
                if (!dragging) {
                    clickItemAt(event.getX(), event.getY());
                }
                break;
            default:
                break;
        }
        // Every event is claimed, so the view receives the rest of each gesture.
        return true;
    }

    private void clickItemAt(float x, float y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // The children are consecutive from firstPosition, so child index i is adapter
                // position firstPosition + i.
                int position = firstPosition + i;
                performItemClick(child, position, adapter.getItemId(position));
                return;
            }
        }
    }
}

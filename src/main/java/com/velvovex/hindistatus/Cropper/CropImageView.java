/*
 * Overlays a list of crop windows on a zoomable image view and keeps each window's image matrix in
 * step with the view's pan and zoom. The pan and zoom overrides push the view's transform into
 * every window and have it recompute its screen rectangle. onLayout re-syncs the windows once a
 * bitmap is loaded, and onDraw paints them over the image. Touch handling picks a window on
 * ACTION_DOWN, feeds movement deltas to it on ACTION_MOVE, and on ACTION_UP zooms toward it and
 * releases it.
 */
package com.velvovex.hindistatus.Cropper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.CropWindowHelper;

import java.util.ArrayList;

public class CropImageView extends com.CropImageView {
    /**
     * Kept in insertion order, which is both the order windows are hit-tested on touch-down and
     * the order they are drawn, so later windows paint over earlier ones.
     */
    ArrayList<CropWindowHelper> cropWindows = new ArrayList<CropWindowHelper>();
    Context activity;
    /**
     * Set only on ACTION_DOWN and cleared on ACTION_UP; moves are ignored while it is null.
     */
    CropWindowHelper activeCropWindow;
    /**
     * Handle code returned by getTouchHandle on touch-down, passed unchanged to moveHandle on
     * every move.
     */
    private int touchMode;
    private float lastTouchX, lastTouchY;
    private int activePointerId;

    public CropImageView(Context context) {
        super(context);

    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Shifts the view so the window's rectangle sits inside the view's edges. An overrun on the
     * left or top takes priority, and the right or bottom shortage is used only when that is zero.
     * Example: with getLeft 0 and getRight 1000, a frame spanning 10 to 1100 gives xSlack 0 and
     * xShortage -100, so it translates by -100. A frame starting at -20 translates by +20 whatever
     * its right edge.
     */
    private void keepInBounds(CropWindowHelper cropWindow) {
        Rect frame = cropWindow.windowRect;
        int xSlack = Math.max(0, getLeft() - frame.left);
        int xShortage = Math.min(0, getRight() - frame.right);
        int ySlack = Math.max(0, getTop() - frame.top);
        int yShortage = Math.min(0, getBottom() - frame.bottom);
        if (xSlack == 0) {
            xSlack = xShortage;
        }
        if (ySlack == 0) {
            ySlack = yShortage;
        }
        if (xSlack != 0 || ySlack != 0) {
            translateBy(xSlack, ySlack);
        }
    }

    private void zoomToCropWindow(CropWindowHelper cropWindow) {
        Rect frame = cropWindow.windowRect;
        // Scale so the crop window takes up about 60% of the view, never below 1
        float frameWidth = frame.width();
        float frameHeight = frame.height();
        // Example: a 1000x800 view, a 200x100 frame and scale 1 give min(3.0, 4.8) = 3.0, so the
        // target is 3.0.
        float targetScale = Math.max(1.0f, Math.min(getWidth() / frameWidth * 0.6f, getHeight() / frameHeight * 0.6f) * getScale());
        // Zooms only when the target differs from the current scale by more than 10% of the
        // target; for the example above, |3.0 - 1| / 3.0 is about 0.67, so it animates.
        if (Math.abs(targetScale - getScale()) / targetScale > 0.1) {// get target center: in current canvas-local coordinates.
            float[] targetCenter = {cropWindow.cropRectF.centerX(), cropWindow.cropRectF.centerY()};
            Matrix unrotatedMatrix = getUnrotatedMatrix();
            unrotatedMatrix.mapPoints(targetCenter);
            // Animate the zoom around the crop window's center
            animateZoom(targetScale, targetCenter[0], targetCenter[1], 300.0f);
        }
        // Runs even when no zoom is started, so every call ends by pulling the window back inside
        // the view.
        keepInBounds(cropWindow);
    }

    @Override
    protected void panBy(float dx, float dy) {
        // Applying the same delta to each window's matrix keeps the window on the same image
        // region; updateWindowRect then recomputes its on-screen rectangle.
        super.panBy(dx, dy);
        for (CropWindowHelper cropWindow : cropWindows) {
            cropWindow.imageMatrix.postTranslate(dx, dy);
            cropWindow.updateWindowRect();

        }
    }

    @Override
    protected void zoomTo(float scale, float centerX, float centerY) {
        super.zoomTo(scale, centerX, centerY);
        for (CropWindowHelper w : this.cropWindows) {
            // Unlike panBy, the window's matrix is overwritten with the view's current unrotated
            // matrix rather than adjusted by a delta.
            w.imageMatrix.set(this.getUnrotatedMatrix());
            w.updateWindowRect();
        }
    }

    public void addCropWindow(CropWindowHelper cropWindow) {
        cropWindows.add(cropWindow);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (CropWindowHelper cropWindow : cropWindows) {
            cropWindow.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Windows are re-synced only once a bitmap is loaded, and any active window is also zoomed
        // to.
        if (imageHolder.getBitmap() != null) {
            for (CropWindowHelper cropWindow : cropWindows) {
                cropWindow.imageMatrix.set(this.getUnrotatedMatrix());
                cropWindow.updateWindowRect();
                if (cropWindow.isActive()) {
                    zoomToCropWindow(cropWindow);
                }

            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While the host activity reports busy, touches are refused by returning false.
        if (((CropImageActivity) activity).isBusy()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Pick the first crop window that the touch actually hits
                for (CropWindowHelper cropWindow : cropWindows) {
                    int handle = cropWindow.getTouchHandle(event.getX(), event.getY());
                    // A handle value of 1 skips this window. Below, 32 selects Move mode and any
                    // other value selects Grow mode.
                    if (handle == 1) {
                        continue;
                    }
                    touchMode = handle;
                    activeCropWindow = cropWindow;
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                    // Remembered so that moves reporting a different pointer id are not applied.
                    activePointerId = event.getPointerId(event.getActionIndex());
                    activeCropWindow.setHandleMode(handle == 32 ? CropWindowHelper.TouchMode.Move : CropWindowHelper.TouchMode.Grow);
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (activeCropWindow != null && event.getPointerId(event.getActionIndex()) == activePointerId) {
                    activeCropWindow.moveHandle(touchMode, event.getX() - lastTouchX, event.getY() - lastTouchY);
                    lastTouchX = event.getX();
                    lastTouchY = event.getY();
                }
                // At scale 1 the image is re-centered after each move.
                if (this.getScale() == 1) {
                    center();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (activeCropWindow != null) {
                    zoomToCropWindow(activeCropWindow);
                    activeCropWindow.setHandleMode(CropWindowHelper.TouchMode.None);

                }
                activeCropWindow = null;
                // Re-centers after the zoom request, whether or not a window was active.
                center();
                break;
        }
        // Returning true for every other action, including an ACTION_DOWN that hits no window,
        // keeps the view receiving the rest of the gesture.
        return true;
    }

}

/*
 * Shows and edits a crop window over an image view. The crop is held in cropRectF in image
 * coordinates, and imageMatrix maps it into view coordinates as windowRect, which drives both
 * drawing and touch hit tests. setup must run before draw, getTouchHandle, moveHandle or
 * growWindow, since they read cropRectF, imageMatrix and bounds. A touch flows through
 * getTouchHandle, which returns edge bit flags, then moveHandle, which turns the view-pixel drag
 * into image units and either moves or grows the window. Both paths clamp the crop to bounds,
 * write the result back into cropRectF and invalidate the view.
 */
package com;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;

import com.velvovex.hindistatus.R;

public class CropWindowHelper {
    public enum TouchMode {
        None,
        Move,
        Grow
    }
    
    enum GuidelineMode {
        Changing,
        Always,
        Never
    }
    
    private View view;
    private final Paint outsidePaint = new Paint();

    private final Paint borderPaint = new Paint();
    
    private final Paint handlePaint = new Paint();
    
    private float strokeWidth;
    
    private float handleSize;

    private float aspectRatio;

    private int borderColor;
    
    private boolean active;

    private GuidelineMode guidelineMode = GuidelineMode.Changing;
    
    private boolean showGuidelines;
    
    private TouchMode handleMode = TouchMode.None;
    
    private boolean fixAspectRatio;
    
    private boolean showCircle;
    
    public Rect windowRect;

    public Matrix imageMatrix;
    
    public RectF cropRectF;
    
    private RectF bounds;
    
    /**
     * Scales by the display density, so with a density of 2 the 12 dp handle becomes 24 px.
     */
    private float dpToPx(float dp) {
        return view.getResources().getDisplayMetrics().density * dp;
    }
    
    public CropWindowHelper(View view) {
        this.view = view;
        loadStyles(view.getContext());
    }
    
    /**
     * Maps a copy so cropRectF keeps its image coordinates, then rounds each mapped edge to whole
     * view pixels.
     */
    private Rect calcViewRect() {
        RectF transformed = new RectF(cropRectF.left, cropRectF.top, cropRectF.right, cropRectF.bottom);
        imageMatrix.mapRect(transformed);
        return new Rect(Math.round(transformed.left), Math.round(transformed.top),
                Math.round(transformed.right), Math.round(transformed.bottom));
    }
    
    /**
     * Resolves the cropImageStyle theme attribute to a style resource and reads the crop
     * attributes from it, using the defaults when an attribute is absent; recycle runs in finally
     * so the TypedArray is released even if a read throws.
     */
    private void loadStyles(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(R.attr.cropImageStyle, typedValue, true);
        TypedArray attr = context.obtainStyledAttributes(
                typedValue.resourceId, R.styleable.CropImageView);
        try {
            showGuidelines = attr.getBoolean(R.styleable.CropImageView_cropShowGuidelines, false);
            showCircle = attr.getBoolean(R.styleable.CropImageView_cropShowCircle, false);
            // Indexes 0 to 3 follow the order of R.styleable.CropImageView (res/values/attrs.xml).
            borderColor = attr.getColor(R.styleable.CropImageView_cropBorderColor, 0xff33b5e5);
            // The stored integer is used as an index into GuidelineMode, so 0 is Changing, 1 is
            // Always and 2 is Never; any other value throws ArrayIndexOutOfBoundsException.
            guidelineMode = GuidelineMode.values()[attr.getInt(R.styleable.CropImageView_cropHandleMode, 0)];
        } finally {
            attr.recycle();
        }
    }

    @SuppressLint("NewApi")
    private boolean canClipOutside(Canvas canvas) {
        // On API 17 clipping is never used. On API 14 to 22 it is used only when the canvas is
        // not hardware accelerated.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR1)
            return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH
                && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP_MR1)
            return !canvas.isHardwareAccelerated();

        // Reached on API levels above 22 and below 14, where clipping is used.
        return true;
    }
    
    /**
     * The bands above and below span the full width, and the side strips cover only the window's
     * height, so with the translucent paint no area is shaded twice.
     */
    private void drawOutside(Canvas canvas) {
        canvas.drawRect(0, 0, canvas.getWidth(), windowRect.top, outsidePaint);
        canvas.drawRect(0, windowRect.bottom, canvas.getWidth(), canvas.getHeight(), outsidePaint);
        canvas.drawRect(0, windowRect.top, windowRect.left, windowRect.bottom, outsidePaint);
        canvas.drawRect(windowRect.right, windowRect.top, canvas.getWidth(), windowRect.bottom, outsidePaint);
    }
    
    /**
     * Draws one circle of radius handleSize at the midpoint of each edge; the midpoints use
     * integer division.
     */
    private void drawHandles(Canvas canvas) {
        int midX = windowRect.left + (windowRect.right - windowRect.left) / 2;
        int midY = windowRect.top + (windowRect.bottom - windowRect.top) / 2;
        canvas.drawCircle(windowRect.left, midY, handleSize, handlePaint);
        canvas.drawCircle(midX, windowRect.top, handleSize, handlePaint);
        canvas.drawCircle(windowRect.right, midY, handleSize, handlePaint);
        canvas.drawCircle(midX, windowRect.bottom, handleSize, handlePaint);
    }
    
    /**
     * Hit-tests a view-coordinate point against a freshly mapped crop rect, not windowRect, using
     * a fixed 20 px radius that is not scaled by density. Flags combine near corners: with left
     * 100 and top 50, a touch at (110, 55) gives 1|2|8 = 11. A point inside the rect but near no
     * edge gives 32, and a point elsewhere gives 1.
     */
    public int getTouchHandle(float x, float y) {

        final float TARGET_RADIUS = 20;

        Rect rect = calcViewRect();
        boolean horizontalCenter = (y >= rect.top - TARGET_RADIUS && y < rect.bottom + TARGET_RADIUS);
        boolean verticalCenter = (x >= rect.left - TARGET_RADIUS && x < rect.right + TARGET_RADIUS);

        // Edge flags: 1 = none, 2 = left, 4 = right, 8 = top, 16 = bottom, 32 = move
        int result;

        if (Math.abs(rect.left - x) < TARGET_RADIUS && horizontalCenter) {
            result = 2 | 1;
        } else {
            result = 1;
        }

        if (Math.abs(rect.right - x) < TARGET_RADIUS && horizontalCenter) {
            result |= 4;
        }

        if (Math.abs(rect.top - y) < TARGET_RADIUS && verticalCenter) {
            result |= 8;
        }

        if (Math.abs(rect.bottom - y) < TARGET_RADIUS && verticalCenter) {
            result |= 16;
        }

        // The result is still 1 only when no edge bit was set, so an edge grab wins over a move.
        if (result == 1 && rect.contains((int) x, (int) y)) {
            result = 32;
        }

        return result;
    }
    
    /**
     * Scales the image-space crop and truncates each edge toward zero; left 10.7 at scale 2
     * becomes 21.
     */
    public Rect getScaledCropRect(float scale) {
        return new Rect(
                (int) (this.cropRectF.left * scale),
                (int) (this.cropRectF.top * scale),
                (int) (this.cropRectF.right * scale),
                (int) (this.cropRectF.bottom * scale));
    }
    
    /**
     * Recomputes the view rect from the current crop and matrix, which is needed after either
     * public field is changed directly.
     */
    public void updateWindowRect() {
        this.windowRect = calcViewRect();
    }
    
    /**
     * Offsets the crop in image units, then pulls it back inside bounds. With bounds 0..100, a
     * crop at 80..100 and dx 15, the crop first becomes 95..115, the left check adds 0, and the
     * right check shifts it by -15 back to 80..100.
     */
    void moveWindow(float dx, float dy) {
        Rect r = new Rect(windowRect);

        cropRectF.offset(dx, dy);
        cropRectF.offset(
            Math.max(0, bounds.left - cropRectF.left),
            Math.max(0, bounds.top - cropRectF.top));

        cropRectF.offset(
            Math.min(0, bounds.right - cropRectF.right),
            Math.min(0, bounds.bottom - cropRectF.bottom));

        windowRect = calcViewRect();
        r.union(windowRect);
        // The invalidated area is the union of the old and new view rects, widened by handleSize
        // so that handle circles drawn past the border are repainted.
        r.inset(-(int) handleSize, -(int) handleSize);
        view.invalidate(r);
    }
    
    /**
     * Takes a drag in view pixels and converts it to image units with the crop-to-view size ratio.
     * Only an exact 32 moves the window; any other flags grow it.
     */
    public void moveHandle(int edge, float dx, float dy) {

        boolean edgeLeft = (edge & 2) != 0;
        boolean edgeTop = (edge & 8) != 0;
        boolean edgeRight = (edge & 4) != 0;
        boolean edgeBottom = (edge & 16) != 0;

        Rect rect = calcViewRect();

        if (edge == 32) {
            moveWindow(
                cropRectF.width() / rect.width() * dx,
                cropRectF.height() / rect.height() * dy);
        } else {
            // A left or top drag is negated so that dragging outward grows the window. For
            // example, dx -10 on the left edge at a ratio of 2 becomes +20 image units per side.
            if (edgeTop || edgeBottom) {
                dy = (edgeTop ? -dy : dy);
            } else {
                dy = 0;
            }

            if (edgeLeft || edgeRight) {
                dx = (edgeLeft ? -dx : dx);
            } else {
                dx = 0;
            }

            dx *= cropRectF.width() / rect.width();
            dy *= cropRectF.height() / rect.height();

            growWindow(dx, dy);
        }
    }
    
    /**
     * When inactive, only a black border is drawn. When active, the whole drawing rect is filled
     * outside the window, either by a DIFFERENCE clip or by four strips.
     */
    public void draw(Canvas canvas) {
        canvas.save();

        Path path = new Path();
        // Reset on every draw because drawGuidelines and drawCircleFrame leave the width at 1.
        borderPaint.setStrokeWidth(strokeWidth);

        if (!this.isActive()) {
            borderPaint.setColor(Color.BLACK);
            canvas.drawRect(windowRect, borderPaint);
        } else {
            Rect rect = new Rect();
            view.getDrawingRect(rect);

            path.addRect(new RectF(windowRect), Path.Direction.CW);
            borderPaint.setColor(borderColor);

            if (canClipOutside(canvas)) {
                canvas.clipPath(path, Region.Op.DIFFERENCE);
                canvas.drawRect(rect, outsidePaint);
            } else {
                // Clipping is not usable here, so shade the four outer rectangles instead
                drawOutside(canvas);
            }
            // The clip is dropped before the border is drawn; the DIFFERENCE clip excludes the
            // window, so it would hide the inner half of the stroke and everything drawn inside
            // it.
            canvas.restore();
            canvas.drawPath(path, borderPaint);

            if (this.showGuidelines) {
                drawGuidelines(canvas);
            }

            if (this.showCircle) {
                drawCircleFrame(canvas);
            }



            // && binds tighter than ||, so handles appear in Always mode, or in Changing mode only
            // while the handle mode is Grow.
            if (guidelineMode == GuidelineMode.Always ||
                    guidelineMode == GuidelineMode.Changing && handleMode == TouchMode.Grow) {
                drawHandles(canvas);
            }
        }
    }

    private void drawGuidelines(Canvas canvas) {
        borderPaint.setStrokeWidth(1.0f);
        // The division is integer division before the conversion to float, so a 100 px wide window
        // gives h1 = 33 and lines at 33 and 66.
        float h1 = (windowRect.right - windowRect.left) / 3;
        float v1 = (windowRect.bottom - windowRect.top) / 3;

        canvas.drawLine(windowRect.left + h1, windowRect.top, windowRect.left + h1, windowRect.bottom, this.borderPaint);
        canvas.drawLine(windowRect.left + h1 * 2, windowRect.top, windowRect.left + h1 * 2, windowRect.bottom, this.borderPaint);
        canvas.drawLine(windowRect.left, windowRect.top + v1, windowRect.right, windowRect.top + v1, this.borderPaint);
        canvas.drawLine(windowRect.left, windowRect.top + v1 * 2, windowRect.right, windowRect.top + v1 * 2, this.borderPaint);
    }
    
    /**
     * Draws the ellipse inscribed in windowRect, which is a circle only when the window is square.
     */
    private void drawCircleFrame(Canvas canvas) {
        borderPaint.setStrokeWidth(1.0f);
        RectF circleRect = new RectF(windowRect);
        canvas.drawOval(circleRect, this.borderPaint);
    }
    
    /**
     * The matrix is copied, but cropRect is stored as the caller's own object, so later moves and
     * grows change the caller's RectF. The aspect ratio is fixed here from the starting crop; for
     * example, 300 by 200 gives 1.5.
     */
    public void setup(Matrix matrix, Rect imageRect, RectF cropRect, boolean fixAspectRatio) {
        this.imageMatrix = new Matrix(matrix);
        this.cropRectF = cropRect;
        this.bounds = new RectF(imageRect);
        this.fixAspectRatio = fixAspectRatio;
        this.aspectRatio = this.cropRectF.width() / this.cropRectF.height();
        this.windowRect = calcViewRect();

        // Translucent dark grey, with alpha 125 out of 255.
        outsidePaint.setARGB(125, 0x32, 0x32, 0x32);
        borderPaint.setStyle(Style.STROKE);
        borderPaint.setAntiAlias(true);
        strokeWidth = dpToPx(2f);

        // Uses borderColor, which loadStyles set in the constructor.
        handlePaint.setColor(borderColor);
        handlePaint.setStyle(Style.FILL);
        handlePaint.setAntiAlias(true);
        handleSize = dpToPx(12);
        
        // Resets the mode without invalidating the view.
        this.handleMode = TouchMode.None;
    }
    
    /**
     * Invalidates only on a real change, because handle visibility depends on this mode.
     */
    public void setHandleMode(TouchMode handleMode) {
        if (handleMode != this.handleMode) {
            this.handleMode = handleMode;
            view.invalidate();
        }
    }
    
    /**
     * Does not invalidate the view, so the caller has to trigger a redraw.
     */
    public void setActive(boolean active) {
        this.active = active;
    }
    
    public boolean isActive() {
        return this.active;
    }
    
    /**
     * dx and dy are growth per side in image units, so the width changes by 2 * dx. With a fixed
     * ratio, a non-zero dx decides dy.
     */
    void growWindow(float dx, float dy) {
        if (this.fixAspectRatio) {
            if (dx != 0) {
                dy = dx / this.aspectRatio;
            } else if(dy != 0){
                dx = dy * this.aspectRatio;
            }
        }

        final float widthCap = bounds.width();

        RectF r = new RectF(cropRectF);

        // Caps growth so the width stays within the bounds width; with bounds width 100, crop
        // width 80 and dx 15, 80 + 30 exceeds 100, so dx becomes 10.
        if (dx > 0f && r.width() + 2f * dx > widthCap) {
            dx = (widthCap - r.width()) / 2;

            if (fixAspectRatio) {
                dy = dx / this.aspectRatio;
            }
        }

        if (dy > 0f && r.height() + 2f * dy > bounds.height()) {
            dy = (bounds.height() - r.height()) / 2;

            // With a fixed ratio, the width is derived again after the height cap so the two stay
            // in proportion.
            if (fixAspectRatio) {
                dx = dy * this.aspectRatio;
            }
        }

        r.inset(-dx, -dy);

        // Enforces a minimum width of 25 image units. With a fixed ratio the minimum height
        // follows it, for example 25 / 1.5 ≈ 16.7.
        if (r.width() < 25f)
            r.inset(-(25f - r.width()) / 2f, 0);

        float minHeight = fixAspectRatio ? 25f / this.aspectRatio : 25f;

        if (r.height() < minHeight)
            r.inset(0, -(minHeight - r.height()) / 2f);

        // Shifts the rect back inside bounds on one side per axis; it is not resized here.
        if (r.left < bounds.left) {
            r.offset(bounds.left - r.left, 0);
        } else if (r.right > bounds.right) {
            r.offset(-(r.right - bounds.right), 0);
        }

        if (r.top < bounds.top) {
            r.offset(0, bounds.top - r.top);
        } else if (r.bottom > bounds.bottom) {
            r.offset(0, -(r.bottom - bounds.bottom));
        }

        // Written with set so the RectF shared with the caller is updated.
        cropRectF.set(r);
        windowRect = calcViewRect();
        view.invalidate();
    }
}

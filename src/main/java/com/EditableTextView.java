/*
 * Keeps one Matrix as the only placement state of a text bitmap. onDraw draws through it,
 * mapCorners projects the bitmap's corners through it for the border and the control hit tests,
 * and touch moves post translate, scale and rotate onto it. Placement waits for a non-zero width,
 * so setBitmap and onSizeChanged both call place, and whichever sees a size first centres the
 * bitmap. An OperationListener, if set, hears delete, edit and to-top touches; the view does not
 * remove itself on delete.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.velvovex.hindistatus.R;

/**
 * Draws a text bitmap, first centred, through a matrix that dragging moves and the bottom-right
 * control scales and rotates. While in edit, a border and the delete (top-left), to-top
 * (top-right) and scale/rotate (bottom-right) controls are drawn at the bitmap's corners; to-top
 * also raises this view above its siblings. Touches that hit neither the bitmap nor a shown
 * control fall through to the views below.
 */
public class EditableTextView extends View {
    /**
     * The touch mode is chosen at ACTION_DOWN and held until ACTION_UP or ACTION_CANCEL.
     */
    private static final int NONE = 0, DRAG = 1, SCALE = 2;
    private final Matrix matrix = new Matrix();
    private final Bitmap deleteIcon, topIcon, scaleIcon;
    private final Paint borderPaint = new Paint();
    /**
     * Corners of the drawn bitmap: top-left, top-right, bottom-right, bottom-left, as x, y pairs.
     */
    private final float[] corners = new float[8];
    private Bitmap bitmap;
    /**
     * placed records that the bitmap has been centred, so later size changes do not undo the
     * user's moves.
     */
    private boolean inEdit, placed;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public interface OperationListener {
        void onDelete();

        /**
         * The text was touched to be edited; the listener puts it in edit.
         */
        void onEdit(EditableTextView view);

        void onTop(EditableTextView view);
    }

    public EditableTextView(Context context) {
        super(context);
        deleteIcon = BitmapFactory.decodeResource(getResources(), R.drawable.control_delete);
        topIcon = BitmapFactory.decodeResource(getResources(), R.drawable.control_top);
        scaleIcon = BitmapFactory.decodeResource(getResources(), R.drawable.control_scale);
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Reset so that a new bitmap is centred again rather than keeping the old one's placement.
        placed = false;
        place();
        invalidate();
    }

    /**
     * Centres the bitmap once the view has a size.
     */
    private void place() {
        if (!placed && bitmap != null && getWidth() > 0) {
            // Example: a 1080 by 1920 view and a 400 by 200 bitmap give a translation of (340,
            // 860).
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    private void mapCorners() {
        float w = bitmap.getWidth();
        float h = bitmap.getHeight();
        float[] src = {0, 0, w, 0, w, h, 0, h};
        matrix.mapPoints(corners, src);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            mapCorners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next, wrapping with % 8 so the last edge closes back to
                // the top-left corner.
                canvas.drawLine(corners[i], corners[i + 1], corners[(i + 2) % 8], corners[(i + 3) % 8], borderPaint);
            }
            drawIcon(canvas, deleteIcon, corners[0], corners[1]);
            drawIcon(canvas, topIcon, corners[2], corners[3]);
            drawIcon(canvas, scaleIcon, corners[4], corners[5]);
        }
    }

    private static void drawIcon(Canvas canvas, Bitmap icon, float x, float y) {
        // Subtracts half the icon's size so the icon is centred on the corner rather than hanging
        // from it.
        canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight() / 2f, null);
    }

    private static boolean hitsIcon(Bitmap icon, float x, float y, float iconX, float iconY) {
        // The hit area is a circle with a radius of half the icon's width around the corner,
        // whatever the icon's height.
        return Math.hypot(x - iconX, y - iconY) <= icon.getWidth() / 2f;
    }

    private boolean hitsBitmap(float x, float y) {
        Matrix inverse = new Matrix();
        // Maps the touch back into bitmap coordinates, so the rectangle test still holds after
        // rotation and scaling.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= bitmap.getWidth() && point[1] >= 0 && point[1] <= bitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                mapCorners();
                // Controls are tested before the bitmap, in the order delete, to-top, scale, so a
                // control that overlaps the bitmap wins.
                if (inEdit && hitsIcon(deleteIcon, x, y, corners[0], corners[1])) {
                    if (operationListener != null) {
                        operationListener.onDelete();
                    }
                    return true;
                }
                if (inEdit && hitsIcon(topIcon, x, y, corners[2], corners[3])) {
                    bringToFront();
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                }
                if (inEdit && hitsIcon(scaleIcon, x, y, corners[4], corners[5])) {
                    mode = SCALE;
                } else if (hitsBitmap(x, y)) {
                    mode = DRAG;
                    if (operationListener != null) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // Returning false on down lets the touch go to the views below, and this view
                    // then gets no more events of that gesture.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == SCALE) {
                    // Scales by the change in the control's distance from the bitmap's centre and
                    // rotates by the change in its angle around it.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    // lastX and lastY hold the previous event's point, so each move applies only
                    // the change since then, and the factors compound across moves.
                    float lastDistance = (float) Math.hypot(lastX - centre[0], lastY - centre[1]);
                    // Skipped when the last point sat exactly on the centre, which would divide by
                    // zero.
                    if (lastDistance > 0) {
                        float factor = (float) Math.hypot(x - centre[0], y - centre[1]) / lastDistance;
                        matrix.postScale(factor, factor, centre[0], centre[1]);
                    }
                    // Example: moving from straight right of the centre to straight below it gives
                    // an atan2 difference of 90 degrees, a clockwise turn on a screen where y
                    // grows downward.
                    float degrees = (float) Math.toDegrees(Math.atan2(y - centre[1], x - centre[0])
                            - Math.atan2(lastY - centre[1], lastX - centre[0]));
                    matrix.postRotate(degrees, centre[0], centre[1]);
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
            default:
                break;
        }
        // Updated on every event, including down, so the first move measures from the touch-down
        // point.
        lastX = x;
        lastY = y;
        return true;
    }
}

package com;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * Pans an ImageView's photo with one finger and zooms it with two, through the image matrix. The
 * first touch switches the view to ScaleType.MATRIX from the matrix it already draws with, so the
 * photo does not jump. A touch that neither pans nor zooms is left to the view, so its click still
 * fires; one that did is consumed at ACTION_UP, so it does not click.
 */
public class PhotoTouchListener implements View.OnTouchListener {
    private static final int NONE = 0, DRAG = 1, ZOOM = 2;
    private final Matrix matrix = new Matrix();
    private final Matrix startMatrix = new Matrix();
    private int mode = NONE;
    private boolean moved;
    private float startX, startY, startDistance, midX, midY;
    private int photoWidth, photoHeight;

    private static float distance(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }

    /**
     * A new photo of another size starts again fitted and centred in the view.
     */
    private void takeMatrix(ImageView view) {
        Drawable photo = view.getDrawable();
        if (view.getScaleType() != ImageView.ScaleType.MATRIX) {
            matrix.set(view.getImageMatrix());
            view.setScaleType(ImageView.ScaleType.MATRIX);
        } else if (photo.getIntrinsicWidth() != photoWidth || photo.getIntrinsicHeight() != photoHeight) {
            matrix.setRectToRect(new RectF(0, 0, photo.getIntrinsicWidth(), photo.getIntrinsicHeight()),
                    new RectF(0, 0, view.getWidth(), view.getHeight()), Matrix.ScaleToFit.CENTER);
        }
        photoWidth = photo.getIntrinsicWidth();
        photoHeight = photo.getIntrinsicHeight();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        ImageView imageView = (ImageView) view;
        if (imageView.getDrawable() == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                takeMatrix(imageView);
                startMatrix.set(matrix);
                startX = event.getX();
                startY = event.getY();
                mode = DRAG;
                moved = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = distance(event);
                if (startDistance > 0) {
                    startMatrix.set(matrix);
                    midX = (event.getX(0) + event.getX(1)) / 2;
                    midY = (event.getY(0) + event.getY(1)) / 2;
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    float dx = event.getX() - startX;
                    float dy = event.getY() - startY;
                    if (!moved && Math.hypot(dx, dy) > ViewConfiguration.get(view.getContext()).getScaledTouchSlop()) {
                        moved = true;
                        view.cancelLongPress();
                    }
                    if (moved) {
                        matrix.set(startMatrix);
                        matrix.postTranslate(dx, dy);
                    }
                } else if (mode == ZOOM) {
                    moved = true;
                    view.cancelLongPress();
                    float scale = distance(event) / startDistance;
                    matrix.set(startMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                }
                imageView.setImageMatrix(matrix);
                return moved;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger does nothing until the next touch.
                mode = NONE;
                break;
            case MotionEvent.ACTION_UP:
                mode = NONE;
                if (moved) {
                    view.setPressed(false);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}

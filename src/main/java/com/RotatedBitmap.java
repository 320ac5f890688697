/*
 * Pairs a bitmap with a rotation in degrees, deriving its rotated size and a matrix that rotates
 * it in place.
 */
package com;

import android.graphics.Bitmap;
import android.graphics.Matrix;

public class RotatedBitmap {
    private Bitmap bitmap;
    private int rotation;

    public RotatedBitmap(Bitmap bitmap, int rotation) {
        this.bitmap = bitmap;
        // Only the constructor reduces the angle modulo 360; setRotation stores it as given.
        this.rotation = rotation % 360;
    }

    public int getRotation() {
        return rotation;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Matrix getRotationMatrix() {
        Matrix m = new Matrix();
        if (bitmap != null && rotation != 0) {
            // Moves the centre to the origin, rotates, then moves it to the rotated centre; a
            // 100x50 bitmap at 90 ends translated by (25, 50).
            m.preTranslate(-(bitmap.getWidth() / 2), -(bitmap.getHeight() / 2));
            m.postRotate(rotation);
            m.postTranslate(getRotatedWidth() / 2, getRotatedHeight() / 2);
            return m;
        }
        return m;
    }

    public void recycle() {
        if (bitmap != null) {
            bitmap.recycle();
            bitmap = null;
        }
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
    }

    public boolean isSwapped() {
        // Odd multiples of 90 swap sides: 90 gives 1 and 270 gives 3, so both swap, while 180
        // gives 2 and does not.
        return ((rotation / 90) % 2 != 0);
    }

    public int getRotatedHeight() {
        return (bitmap == null) ? 0 : (isSwapped() ? bitmap.getWidth() : bitmap.getHeight());
    }

    public int getRotatedWidth() {
        return (bitmap == null) ? 0 : (isSwapped() ? bitmap.getHeight() : bitmap.getWidth());
    }
}

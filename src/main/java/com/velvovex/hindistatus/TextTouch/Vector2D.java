package com.velvovex.hindistatus.TextTouch;

import android.graphics.PointF;

public class Vector2D extends PointF {

    public Vector2D(float x, float y) {
        super(x, y);
    }

    /**
     * Sets the x & y values of this vector equal to the normalization of the current vector.
     */
    public void normalize() {
        // A zero vector gives a magnitude of 0, so x and y become NaN.
        float magnitude = (float) Math.sqrt(x * x + y * y);
        x /= magnitude;
        y /= magnitude;
    }

    /**
     * Returns the signed angle from v1 to v2, in degrees. Both vectors are normalized in place.
     */
    static public float angleBetween(Vector2D v1, Vector2D v2) {
        //normalize result of two vectors. Angle doesn't depend on them
        v1.normalize();
        v2.normalize();
        // 57.29577951308232 is 180/π. The difference is not wrapped, so results range over (-360,
        // 360).
        return (float) (57.29577951308232 * (Math.atan2(v2.y, v2.x) - Math.atan2(v1.y, v1.x)));
    }
}

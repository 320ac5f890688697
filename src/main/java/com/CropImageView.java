/*
 * Shows a bitmap through two matrices: baseMatrix fits the rotated image into the view,
 * supplementMatrix holds zoom and pan, and getImageViewMatrix combines them for drawing. An image
 * set before layout is deferred until onLayout, which also refits baseMatrix on each layout while
 * a bitmap is set, keeping the zoom. Zooms are capped at maxScale and followed by center, and the
 * back key first zooms back to scale 1.
 */
package com;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

public abstract class CropImageView extends ImageView {

    /**
     * Receives each bitmap that setBitmapInternal replaces, so its owner decides when to recycle
     * it.
     */
    public interface RecycleListener {
        void recycle(Bitmap b);
    }

    protected Matrix baseMatrix = new Matrix();
    protected Matrix supplementMatrix = new Matrix();
    private RecycleListener recycler;

    private final Matrix drawMatrix = new Matrix();
    private final float[] matrixValues = new float[9];

    protected final RotatedBitmap imageHolder = new RotatedBitmap(null, 0);

    int viewWidth = -1;
    int viewHeight = -1;

    float maxScale;

    /**
     * Bound to the looper of the thread that creates the view; animateZoom posts its frames here.
     */
    protected Handler handler = new Handler();

    /**
     * Holds at most one deferred setImage; a later call before layout overwrites it.
     */
    private Runnable pendingLayout;

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attr) {
        super(context, attr);
        init();
    }

    public CropImageView(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init();
    }

    private void init() {
        setScaleType(ScaleType.MATRIX);
    }

    protected float getMaxScale() {
        if (imageHolder.getBitmap() == null) {
            return 1F;
        }

        // Four times the larger image-to-view ratio: a 2000x1000 image in a 1000x1000 view gives
        // max(2, 1) * 4 = 8.
        float fx = (float) imageHolder.getRotatedWidth() / viewWidth;
        float fy = (float) imageHolder.getRotatedHeight() / viewHeight;
        return Math.max(fx, fy) * 4;
    }

    protected float getMatrixScale(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
        return matrixValues[whichValue];
    }

    public void reset() {
        setBitmap(null, true);
    }

    protected void zoomTo(float scale) {
        zoomTo(scale, getWidth() / 2F, getHeight() / 2F);
    }

    protected void panBy(float dx, float dy) {
        supplementMatrix.postTranslate(dx, dy);
    }

    protected void zoomTo(float scale, float centerX, float centerY) {
        // Only the upper bound is enforced; the target becomes a factor over the current scale, so
        // going from 1.5 to 3 posts a 2x scale about the pivot.
        if (scale > maxScale) {
            scale = maxScale;
        }

        float oldScale = getScale();
        float deltaScale = scale / oldScale;

        supplementMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
        setImageMatrix(getImageViewMatrix());
        center();
    }

    protected void animateZoom(final float scale, final float centerX, final float centerY, final float duration) {
        // Linear ramp in scale per millisecond: from 1 to 3 over 200 ms gives 0.01 per ms, so the
        // frame at 50 ms zooms to 1.5.
        final float dScale = (scale - getScale()) / duration;
        final float startScale = getScale();
        final long startTime = System.currentTimeMillis();

        handler.post(new Runnable() {
            @Override
            public void run() {
                long now = System.currentTimeMillis();
                // Clamping elapsed time to the duration makes the last frame land exactly on the
                // target and stop reposting.
                float currentMs = Math.min(duration, now - startTime);
                float target = startScale + (dScale * currentMs);
                zoomTo(target, centerX, centerY);

                if (currentMs < duration) {
                    handler.post(this);
                }
            }
        });
    }

    public void setBitmap(Bitmap bitmap, boolean resetSupp) {
        setImage(new RotatedBitmap(bitmap, 0), resetSupp);
    }

    public void setImage(final RotatedBitmap bitmap, final boolean resetSupp) {
        // Before layout the fit cannot be computed, so the call is replayed from onLayout.
        if (getWidth() <= 0) {
            pendingLayout = new Runnable() {
                @Override
                public void run() {
                    setImage(bitmap, resetSupp);
                }
            };

            return;
        }

        if (bitmap.getBitmap() != null) {
            computeFitMatrix(bitmap, baseMatrix, true);

            setBitmapInternal(bitmap.getBitmap(), bitmap.getRotation());
        } else {
            baseMatrix.reset();
            setImageBitmap(null);
        }

        if (resetSupp) {
            supplementMatrix.reset();
        }

        setImageMatrix(getImageViewMatrix());
        // Recomputed last, because getMaxScale reads the bitmap just stored in imageHolder.
        maxScale = getMaxScale();
    }

    public void center() {
        Bitmap bitmap = imageHolder.getBitmap();
        if (bitmap == null) {
            return;
        }

        Matrix m = getImageViewMatrix();
        // Raw bitmap bounds go through the full matrix, which already includes the rotation,
        // giving the on-screen rectangle.
        RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        m.mapRect(rect);

        float height = rect.height();
        float width = rect.width();

        float deltaY = 0, deltaX = 0;
        deltaY = getDeltaY(rect, height, deltaY);

        deltaX = getDeltaX(rect, width, deltaX);

        panBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    protected void translateBy(float deltaX, float deltaY) {
        panBy(deltaX, deltaY);
        setImageMatrix(getImageViewMatrix());
    }

    private float getDeltaY(RectF rect, float height, float deltaY) {
        int viewHeight = getHeight();
        // Shorter than the view: centre it, e.g. 400 px high at top 100 in an 800 px view moves by
        // (800-400)/2-100 = 100; taller: close a gap at top or bottom; otherwise deltaY is
        // returned as passed.
        if (height < viewHeight) {
            deltaY = (viewHeight - height) / 2 - rect.top;
        } else if (rect.top > 0) {
            deltaY = -rect.top;
        } else if (rect.bottom < viewHeight) {
            deltaY = getHeight() - rect.bottom;
        }
        return deltaY;
    }

    private float getDeltaX(RectF rect, float width, float deltaX) {
        int viewWidth = getWidth();
        if (width < viewWidth) {
            deltaX = (viewWidth - width) / 2 - rect.left;
        } else if (rect.left > 0) {
            deltaX = -rect.left;
        } else if (rect.right < viewWidth) {
            deltaX = viewWidth - rect.right;
        }
        return deltaX;
    }

    protected Matrix getImageViewMatrix() {
        // Base first, then supplement; the same drawMatrix object is returned each time and
        // overwritten by the next call.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(supplementMatrix);
        return drawMatrix;
    }

    public float getScale() {
        return getMatrixScale(supplementMatrix);
    }

    /**
     * Setup the base matrix so that the image is centered and scaled properly.
     */
    private void computeFitMatrix(RotatedBitmap img, Matrix matrix, boolean applyRotation) {
        float viewWidth = getWidth();
        float viewHeight = getHeight();
        float imageWidth = img.getRotatedWidth();
        float imageHeight = img.getRotatedHeight();

        matrix.reset();

        // Each axis ratio is capped at 3; a 400x300 image in a 1080x1920 view gets scale min(2.7,
        // 3) = 2.7 and offset (0, 555).
        float widthScale = Math.min(viewWidth / imageWidth, 3.0f);
        float heightScale = Math.min(viewHeight / imageHeight, 3.0f);
        float scale = Math.min(widthScale, heightScale);
        if (applyRotation) matrix.postConcat(img.getRotationMatrix());
        matrix.postScale(scale, scale);
        matrix.postTranslate((viewWidth - (imageWidth * scale)) / 2F, (viewHeight - (imageHeight * scale)) / 2F);
    }

    // Fit matrix without the bitmap's rotation, combined with the supplement matrix
    public Matrix getUnrotatedMatrix() {
        // The fit still uses the rotated width and height, and a fresh Matrix is returned, unlike
        // getImageViewMatrix.
        Matrix m = new Matrix();
        computeFitMatrix(imageHolder, m, false);
        m.postConcat(supplementMatrix);
        return m;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the first back press and tracking it is what lets onKeyUp see isTracking on
        // the release.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {

            // Only a zoomed-in image consumes the back key; at scale 1 or below it goes to super.
            if (getScale() > 1F) {
                zoomTo(1F);
                return true;
            }
        }

        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        this.viewWidth = right - left;
        this.viewHeight = bottom - top;

        // The field is cleared before running so the deferred call runs only once.
        if (pendingLayout != null) {
            Runnable r = pendingLayout;
            pendingLayout = null;
            r.run();
        }

        if (imageHolder.getBitmap() != null) {
            computeFitMatrix(imageHolder, baseMatrix, true);
            setImageMatrix(getImageViewMatrix());
        }
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        // Routed through setBitmapInternal so imageHolder and recycling stay in step for plain
        // setImageBitmap calls too, with rotation 0.
        setBitmapInternal(bitmap, 0);
    }

    private void setBitmapInternal(Bitmap bitmap, int rotationDegrees) {
        super.setImageBitmap(bitmap);
        Drawable d = getDrawable();
        if (d != null) {
            d.setDither(true);
        }

        Bitmap old = imageHolder.getBitmap();
        imageHolder.setBitmap(bitmap);
        imageHolder.setRotation(rotationDegrees);

        // Only a different, non-null previous bitmap is handed over, and only when a recycler is
        // set.
        if (old != null && old != bitmap && recycler != null) {
            recycler.recycle(old);
        }
    }

    public void setRecycler(RecycleListener r) {
        recycler = r;
    }
}

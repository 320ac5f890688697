/*
 * Lets the user drag, pinch-scale and twist a view by touch. Every event first goes to a
 * TwoFingerGestureDetector, whose TransformListener turns two-finger changes into a TransformState
 * that applyTransform applies as pivot, translation, clamped scale and rotation. Single-finger
 * moves drag the view directly unless a two-finger gesture is in progress. Touch coordinates are
 * in the view's own frame, so deltas are mapped through the view matrix before they change its
 * translation. The same onTouch also counts taps and press durations, and it always reports the
 * event as consumed.
 */
package com;

import android.app.Activity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velvovex.hindistatus.TextTouch.Vector2D;

public class RotateScaleTouchListener implements View.OnTouchListener {

	/**
	 * Id of the pointer that drives single-finger dragging; -1 means none. It is set on down and
	 * cleared on up or cancel.
	 */
	private int activePointerId = -1;

	private TwoFingerGestureDetector scaleDetector;
	/**
	 * A disabled flag makes onScale contribute a neutral value (scale 1, rotation 0, offset 0);
	 * allowTranslate also gates all of onTouch's own handling.
	 */
	public boolean allowRotate = true;
	public boolean allowScale = true;
	public boolean allowTranslate = true;

	private float downX;
	private float downY;

	/**
	 * Bounds for the view's absolute scale, which applyTransform clamps to; they do not limit the
	 * per-event factor.
	 */
	public float maxScale = 10.0f;
	public float minScale = 0.5f;


	/**
	 * Static, so every instance shares it: the id of the view touched most recently through any
	 * listener with translation allowed.
	 */
	public   static  int lastViewId;
	/**
	 * Sum of press durations in milliseconds over up to two taps, compared with 400 when the
	 * second tap ends.
	 */
	private long accumulatedTapTime;

	// Tap tracking
	private boolean doubleTapPending;
	long lastDownTime;
	private int tapCount = 0;
	class TransformState {
		public float dx;
		public float dy;
		public float pivotX;
		public float pivotY;
		public float rotation;
		public float scale;
		public float minScale;
		public float maxScale;

		private TransformState() {
		}
	}

	/**
	 * Applies a single 360-degree correction, so 190 becomes -170 and -200 becomes 160.
	 */
	private static float normalizeAngle(float rotation) {
		if (rotation > 180f) {
			rotation -= 360f;
		} else if (rotation < -180f) {
			rotation += 360f;
		}
		return rotation;
	}

	/**
	 * mapVectors applies the view's scale and rotation but not its translation, so a delta in the
	 * view's frame becomes a parent-frame offset: with the view scaled 2x, a 10 px local move adds
	 * 20 px of translation.
	 */
	private static void translateView(View view, float dx, float dy) {
		float[] nextTranslation = new float[] { dx, dy };
		view.getMatrix().mapVectors(nextTranslation);
		view.setTranslationX(view.getTranslationX() + nextTranslation[0]);
		view.setTranslationY(view.getTranslationY() + nextTranslation[1]);
	}

	/**
	 * The pivot moves first, so scale and rotation happen about the gesture focus without a jump.
	 * Example: scaleX 9 times factor 1.5 is 13.5, clamped to 10; scaleY gets the same value, so
	 * the aspect ratio holds.
	 */
	private void applyTransform(View view, TransformState state) {
		setPivotPreserved(view, state.pivotX, state.pivotY);
		translateView(view, state.dx, state.dy);
		final float newScale = view.getScaleX() * state.scale;
		final float scale = Math.max(state.minScale, Math.min(state.maxScale, newScale));
		view.setScaleX(scale);
		view.setScaleY(scale);
		float newRotation = view.getRotation() + state.rotation;
		view.setRotation(normalizeAngle(newRotation));

	}

	/**
	 * Changes the pivot without moving the view on screen: it maps the local origin through the
	 * matrix before and after the change and subtracts the shift from the translation.
	 */
	private static void setPivotPreserved(View view, float pivotX, float pivotY) {
		if (view.getPivotX() != pivotX || view.getPivotY() != pivotY) {
			final float[] prevPoint = new float[] { 0, 0 };
			view.getMatrix().mapPoints(prevPoint);
			view.setPivotX(pivotX);
			view.setPivotY(pivotY);
			final float[] nowPoint = new float[] { 0, 0 };
			view.getMatrix().mapPoints(nowPoint);
			final float dx = nowPoint[0] - prevPoint[0];
			final float dy = nowPoint[1] - prevPoint[1];
			view.setTranslationX(view.getTranslationX() - dx);
			view.setTranslationY(view.getTranslationY() - dy);
		}
	}

	public RotateScaleTouchListener(Activity context, boolean allowRotate, boolean allowTranslate, boolean allowScale) {
		this.allowRotate = allowRotate;
		this.allowScale = allowScale;
		this.allowTranslate = allowTranslate;
		scaleDetector = new TwoFingerGestureDetector(new TransformListener());
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// The detector sees every event, even with translation off, so scaling and rotating still
		// work.
		scaleDetector.onTouchEvent(view, event);
		if (allowTranslate) {
			int action = event.getAction();
			lastViewId = view.getId();
			switch (action & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					// Anchor in the view's frame. Because the view follows the finger, the finger
					// stays near this local point, so each move's delta holds only new motion and
					// the anchor needs no update.
					downX = event.getX();
					downY = event.getY();
					activePointerId = event.getPointerId(0);

					// ── Detect double-tap ──
					lastDownTime = System.currentTimeMillis();
					// Grows by one per press and is cleared only when a press ends with the count
					// at 2.
					tapCount++;

					if (!doubleTapPending) {
						doubleTapPending=true;
					}
					return true;

				case MotionEvent.ACTION_MOVE:
					int pointerIndex = event.findPointerIndex(activePointerId);
					if (pointerIndex != -1) {
						float currentX = event.getX(pointerIndex);
						float currentY = event.getY(pointerIndex);
						Log.i("Test:  x=", currentX+" y="+currentY);
						// Dragging pauses while two fingers transform the view, so the moves don't
						// add up twice.
						if (!scaleDetector.isInProgress()) {
							translateView(view, currentX - downX, currentY - downY);
						}
					}
					break;

				case MotionEvent.ACTION_UP:
					// Get ready to process tap events

					activePointerId = -1;
					// Length of this press alone, from its down to this up.
					long duration = System.currentTimeMillis() - lastDownTime;

					// Accumulate hold time across potential double-tap
					accumulatedTapTime += duration;

					// Two presses whose lengths sum to 400 ms or less count as a double tap. In
					// either case both counters start over.
					if (tapCount == 2) {
						if (accumulatedTapTime <= 400L) {
							tapCount = 0;
							accumulatedTapTime = 0;
							return true;
						} else {
							// too long between taps or total hold too long --> not a double tap
							tapCount = 0;
							accumulatedTapTime = 0;
						}
					}else if (doubleTapPending && (System.currentTimeMillis() - lastDownTime) >= 500) {
						// Reached when a first press lasts 500 ms or more; the flag stays cleared
						// until the next down.
						doubleTapPending = false;
						return true; // Held for at least 500 ms
					}


					break;

				case MotionEvent.ACTION_CANCEL:
					activePointerId = -1;
					return true;

				case MotionEvent.ACTION_POINTER_UP:
					int pointerIndexPointerUp = (action & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
					int pointerId = event.getPointerId(pointerIndexPointerUp);
					if (pointerId == activePointerId) {
						// When the lifted pointer was the dragging one, the other of the first two
						// pointers takes over and the anchor moves to it, so the view does not
						// jump.
						int newPointerIndex = pointerIndexPointerUp == 0 ? 1 : 0;
						downX = event.getX(newPointerIndex);
						downY = event.getY(newPointerIndex);
						activePointerId = event.getPointerId(newPointerIndex);
					}
					return true;

				default:
					return true;
			}
		}
		return true;
	}
	class TransformListener extends TwoFingerGestureDetector.ScaleGestureAdapter {
		private float pivotX;
		private float pivotY;
		private Vector2D prevSpanVector = new Vector2D(0.0f, 0.0f);

		private TransformListener() {
		}

		@Override
		public boolean onScale(View view, TwoFingerGestureDetector detector) {
			final TransformState state = new TransformState();
			state.scale = allowScale ? detector.getScaleFactor() : 1.0f;
			// Angle from the span vector recorded at begin to the current one.
			state.rotation =  allowRotate ? Vector2D.angleBetween(prevSpanVector, detector.getCurrentSpanVector()) : 0.0f;
			// How far the two-finger midpoint has drifted from where the gesture began, in the
			// view's frame.
			state.dx = allowTranslate ? detector.getFocusX() - pivotX : 0.0f;
			state.dy = allowTranslate ? detector.getFocusY() - pivotY : 0.0f;
			state.pivotX = pivotX;
			state.pivotY = pivotY;
			state.minScale = minScale;
			state.maxScale = maxScale;
			applyTransform(view, state);
			// False tells the detector to keep its reference event at the gesture start rather
			// than advance it to this one.
			return false;
		}

		@Override
		public boolean onScaleBegin(View view, TwoFingerGestureDetector detector) {
			pivotX = detector.getFocusX();
			pivotY = detector.getFocusY();
			prevSpanVector.set(detector.getCurrentSpanVector());
			return true;
		}
	}

}

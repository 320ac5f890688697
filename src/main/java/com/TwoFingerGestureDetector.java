/*
 * Tracks exactly two pointers, a primary and a secondary, out of a possibly larger touch stream.
 * onTouchEvent decides for each action whether to start, update, restart or end the gesture, and
 * it keeps a reference copy of an earlier event and a copy of the current one. updateStateByEvent
 * reads both pointers from both copies to derive spans, focus and pressure sums. The getters
 * compute span lengths and the scale factor lazily and cache them until the next update. When a
 * third finger lands, or when a tracked finger lifts and other fingers remain, the gesture ends
 * and a new one begins with reassigned ids.
 */
package com;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.velvovex.hindistatus.TextTouch.Vector2D;

/**
 * Follows two pointer ids across a touch stream and measures them against a stored reference event
 * (prevEvent), reporting begin, update and end of a two-finger gesture to the listener.
 */
public class TwoFingerGestureDetector {

	/**
	 * Receives begin, scale and end callbacks; its onScaleBegin result decides whether a gesture
	 * counts as in progress.
	 */
	private final ScaleGestureListener listener;

	/**
	 * Midpoint of the two tracked pointers in the current event. Once a gesture ends, it is the
	 * position of the pointer that remains.
	 */
	private float focusX;
	private float focusY;

	/**
	 * Pressure sums of the two tracked pointers in the current and reference events, compared in
	 * the move filter.
	 */
	private float pressureSum;
	private float prevPressureSum;

	private float currSpanX;
	private float currSpanY;

	private float prevSpanX;
	private float prevSpanY;

	/**
	 * A value of -1 means not computed yet; updateStateByEvent sets these back to -1 and the
	 * getters fill them in.
	 */
	private float currSpan;
	private float prevSpan;
	private float scaleFactor;

	/**
	 * Set from the listener's onScaleBegin result, so a listener can refuse a gesture.
	 */
	private boolean inProgress;
	private int primaryPointerId;
	private int secondaryPointerId;

	/**
	 * True when the primary is the finger that went down first. When a third finger lands, this
	 * picks which old id survives.
	 */
	private boolean primaryIsFirst;
	private long timeDelta;
	/**
	 * Once set, onTouchEvent ignores everything until the next ACTION_DOWN clears it.
	 */
	private boolean invalidGesture;
	private Vector2D currSpanVector = new Vector2D(0.0f, 0.0f);

	/**
	 * Private copies taken with MotionEvent.obtain. The detector recycles them whenever it
	 * replaces or resets them.
	 */
	private MotionEvent prevEvent;
	private MotionEvent currEvent;

	public TwoFingerGestureDetector(ScaleGestureListener listener) {
		this.listener = listener;
	}

	public interface ScaleGestureListener {
		public boolean onScale(View view, TwoFingerGestureDetector detector);

		public boolean onScaleBegin(View view, TwoFingerGestureDetector detector);

		public void onScaleEnd(View view, TwoFingerGestureDetector detector);
	}

	/**
	 * The default begin returns true, so gestures start. The default onScale returns false, so the
	 * reference event is not advanced.
	 */
	public static class ScaleGestureAdapter implements ScaleGestureListener {
		@Override
		public boolean onScale(View view, TwoFingerGestureDetector detector) {
			return false;
		}

		@Override
		public boolean onScaleBegin(View view, TwoFingerGestureDetector detector) {
			return true;
		}

		@Override
		public void onScaleEnd(View view, TwoFingerGestureDetector detector) {
			// Intentionally empty
		}
	}

	public float getFocusX() {
		return focusX;
	}

	public float getFocusY() {
		return focusY;
	}

	/**
	 * Length of the current primary-to-secondary vector (currSpanX, currSpanY). It is cached in
	 * currSpan until the next update sets it back to -1.
	 */
	public float getCurrentSpan() {
		if (currSpan == -1) {
			currSpan = (float) Math.sqrt(currSpanX * currSpanX + currSpanY * currSpanY);
		}
		return currSpan;
	}

	/**
	 * Length of the same vector in the reference event (prevSpanX, prevSpanY), cached in prevSpan.
	 */
	public float getPreviousSpan() {
		if (prevSpan == -1) {
			prevSpan = (float) Math.sqrt(prevSpanX * prevSpanX + prevSpanY * prevSpanY);
		}
		return prevSpan;
	}

	public float getScaleFactor() {
		if (scaleFactor == -1) {
			// Example: reference span 100 and current span 150 give 1.5. A reference span of 0
			// gives Infinity, or NaN if both are 0, by float division.
			scaleFactor = getCurrentSpan() / getPreviousSpan();
		}
		return scaleFactor;
	}

	public boolean isInProgress() {
		return inProgress;
	}

	/**
	 * Returns the first index that is neither pointerIndex nor the index of lastPointerId, or -1
	 * if there is none. Example: three pointers, pointerIndex 0 and lastPointerId at index 1 give
	 * 2.
	 */
	private int findNewPointerIndex(MotionEvent thisEvent, int lastPointerId, int pointerIndex) {
		int pointerNewIndex = -1;
		final int pointerCount = thisEvent.getPointerCount();
		final int pointerNewIndexPrev = thisEvent.findPointerIndex(lastPointerId);
		for (int i = 0; i < pointerCount; i++) {
			if ((i != pointerIndex) && (i != pointerNewIndexPrev)) {
				pointerNewIndex = i;
				break;
			}
		}
		return pointerNewIndex;
	}

	private void resetTouch() {
		if (prevEvent != null) {
			prevEvent.recycle();
			prevEvent = null;
		}
		if (currEvent != null) {
			currEvent.recycle();
			currEvent = null;
		}
		inProgress = false;
		primaryPointerId = -1;
		secondaryPointerId = -1;
		invalidGesture = false;
	}

	/**
	 * Requires prevEvent to be non-null, since it is used as the previous event. The spans are set
	 * to the -1 sentinel so the getters recompute them lazily.
	 */
	private void updateStateByEvent(View view, MotionEvent curr) {
		// Recycle the old copy before replacing it, so pooled events are returned.
		if (currEvent != null) {
			currEvent.recycle();
		}
		currEvent = MotionEvent.obtain(curr);
		// Reset variables invalidated by this state decay
		currSpan = -1;
		prevSpan = -1;
		scaleFactor = -1;
		final MotionEvent prev = prevEvent;
		currSpanVector.set(0.0f, 0.0f);
		final int prevIndex0 = prev.findPointerIndex(primaryPointerId);
		final int prevIndex1 = prev.findPointerIndex(secondaryPointerId);
		final int currIndex0 = curr.findPointerIndex(primaryPointerId);
		final int currIndex1 = curr.findPointerIndex(secondaryPointerId);

		// valid tracking IDs
		boolean invalid = false;
		// If either id is missing from either event, the gesture becomes invalid. An ongoing
		// gesture then ends, and no coordinates are read.
		if (prevIndex0 < 0 || prevIndex1 < 0 || currIndex0 < 0 || currIndex1 < 0) {
			invalid = true;
			invalidGesture = true;
			Log.e("ScaleGestureDetector", "Invalid MotionEvent stream detected.", new Throwable());
			if (inProgress) {
				listener.onScaleEnd(view, this);
			}
		}
		if (invalid) {
			return;
		}
		final float px0 = prev.getX(prevIndex0);
		final float py0 = prev.getY(prevIndex0);
		final float px1 = prev.getX(prevIndex1);
		final float py1 = prev.getY(prevIndex1);
		final float cx0 = curr.getX(currIndex0);
		final float cy0 = curr.getY(currIndex0);
		final float cx1 = curr.getX(currIndex1);
		final float cy1 = curr.getY(currIndex1);

		final float dx = cx1 - cx0;
		final float dy = cy1 - cy0;
		currSpanVector.set(dx, dy);
		prevSpanX = px1 - px0;
		prevSpanY = py1 - py0;
		currSpanX = dx;
		currSpanY = dy;
		// Example: primary at (100,200) and secondary at (300,400) give dx=200, dy=200 and focus
		// (200,300).
		focusX = cx0 + dx * 0.5f;
		focusY = cy0 + dy * 0.5f;
		timeDelta = curr.getEventTime() - prev.getEventTime();
		pressureSum = curr.getPressure(currIndex0) + curr.getPressure(currIndex1);
		prevPressureSum = prev.getPressure(prevIndex0) + prev.getPressure(prevIndex1);
	}

	public Vector2D getCurrentSpanVector() {
		return currSpanVector;
	}

	public boolean onTouchEvent(final View view, final MotionEvent event) {
		final int action = event.getActionMasked();
		// Resetting on every first touch clears invalidGesture and stale copies left by the last
		// stream.
		if (action == MotionEvent.ACTION_DOWN) { // first touch
			resetTouch();
		}
		if (invalidGesture) {
			return false;
		}
		if (!inProgress) {
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					primaryPointerId = event.getPointerId(0);
					primaryIsFirst = true;
				}
				break;
				case MotionEvent.ACTION_POINTER_DOWN: {
					if (prevEvent != null) {
						prevEvent.recycle();
					}
					// The event in which the second finger lands becomes the reference for every
					// later span and pressure comparison.
					prevEvent = MotionEvent.obtain(event);
					timeDelta = 0;

					int index1 = event.getActionIndex();
					int index0 = event.findPointerIndex(primaryPointerId);
					secondaryPointerId = event.getPointerId(index1);
					// If the primary is absent or is the new finger itself, another pointer
					// becomes primary; -1 excludes no index besides the secondary's.
					if (index0 < 0 || index0 == index1) {
						index0 = findNewPointerIndex(event, secondaryPointerId, -1);
						primaryPointerId = event.getPointerId(index0);
					}
					primaryIsFirst = false;
					updateStateByEvent(view, event);

					inProgress = listener.onScaleBegin(view, this);
				}
				break;
				case MotionEvent.ACTION_UP: {
					resetTouch();
				}
				break;
			}
		} else { // inProgress
			switch (action) {
				case MotionEvent.ACTION_POINTER_DOWN: {
					// Finish scaling
					listener.onScaleEnd(view, this);
					// Cache the previous primary pointer id
					int oldPrimary = primaryPointerId;
					// Ids are saved before resetTouch clears them. The surviving one becomes
					// primary, and the finger that just landed becomes secondary.
					int oldSecondary = secondaryPointerId;
					// Reset everything and re-initialize
					resetTouch();
					prevEvent = MotionEvent.obtain(event);
					primaryPointerId = primaryIsFirst ? oldPrimary : oldSecondary;
					secondaryPointerId = event.getPointerId(event.getActionIndex());
					primaryIsFirst = false;

					int index0 = MotionEvent.INVALID_POINTER_ID;
					if (event.findPointerIndex(primaryPointerId) < 0 ||
							primaryPointerId == secondaryPointerId) {
						// Pick a new primary pointer unless the old one is valid and is not same as the
						// secondary pointer
						index0 = findNewPointerIndex(event, secondaryPointerId, index0);
						// Passing INVALID_POINTER_ID as the excluded index rules out only the
						// secondary's index.
						primaryPointerId = event.getPointerId(index0);
					}
					updateStateByEvent(view, event);

					inProgress = listener.onScaleBegin(view, this);
				}
				break;
				case MotionEvent.ACTION_MOVE: {
					// Update first, so the filter compares this event's pressure with the
					// reference's. Example: 0.6 against 1.0 is a ratio of 0.6, which is dropped. A
					// ratio of 0/0 is NaN and passes.
					updateStateByEvent(view, event);
					// Only accept the event if our relative pressure is within
					// a certain limit - this can help filter shaky data as a
					// finger is lifted.
					if (!(pressureSum / prevPressureSum <= 0.67f)) {
						final boolean updatePrev = listener.onScale(view, this);
						// When the listener returns true, this event becomes the new reference, so
						// the next factor is relative to it.
						if (updatePrev) {
							prevEvent.recycle();
							prevEvent = MotionEvent.obtain(event);
						}
					}
				}
				break;
				case MotionEvent.ACTION_POINTER_UP: {
					final int pointerCount = event.getPointerCount();
					final int pointerIndex = event.getActionIndex();
					final int pointerId = event.getPointerId(pointerIndex);

					boolean gestureEnded = false;
					// With more than two pointers, lifting a tracked one reassigns it from the
					// remaining fingers. Lifting an untracked one only refreshes the reference.
					if (pointerCount > 2) { // still have remaining fingers
						if (pointerId == primaryPointerId) {
							final int newPointerIndex = findNewPointerIndex(event, secondaryPointerId, pointerIndex);
							if (newPointerIndex >= 0) {
								listener.onScaleEnd(view, this);
								primaryPointerId = event.getPointerId(newPointerIndex);
								primaryIsFirst = true;
								prevEvent.recycle();
								prevEvent = MotionEvent.obtain(event);
								updateStateByEvent(view, event);
								inProgress = listener.onScaleBegin(view, this);
							} else { // Primary is dead
								gestureEnded = true;
							}
						} else if (pointerId == secondaryPointerId) {
							final int newPointerIndex = findNewPointerIndex(event, primaryPointerId, pointerIndex);
							if (newPointerIndex >= 0) {
								listener.onScaleEnd(view, this);
								secondaryPointerId = event.getPointerId(newPointerIndex);
								primaryIsFirst = false;
								prevEvent.recycle();
								prevEvent = MotionEvent.obtain(event);
								updateStateByEvent(view, event);
								inProgress = listener.onScaleBegin(view, this);
							} else { // Secondary is dead
								gestureEnded = true;
							}
						}
						// In every case with more than two pointers, the reference moves to this
						// event.
						prevEvent.recycle();
						prevEvent = MotionEvent.obtain(event);
						updateStateByEvent(view, event);
					} else {
						// With two pointers, lifting either one ends the gesture.
						gestureEnded = true;
					}
					if (gestureEnded) {
						updateStateByEvent(view, event);
						// Find active pointer
						int newPointerId = pointerId == primaryPointerId ? secondaryPointerId : primaryPointerId;
						final int sourcePointerId = event.findPointerIndex(newPointerId);
						focusX = event.getX(sourcePointerId);
						focusY = event.getY(sourcePointerId);
						listener.onScaleEnd(view, this);
						resetTouch();
						// After the reset, the primary id is kept, so a later second finger pairs
						// with the finger still down.
						primaryPointerId = newPointerId;
						primaryIsFirst = true;
					}
				}
				break;
				case MotionEvent.ACTION_CANCEL: {
					// A cancel ends an ongoing gesture and clears all state.
					listener.onScaleEnd(view, this);
					resetTouch();
				}
				break;
				case MotionEvent.ACTION_UP: {
					resetTouch();
				}
				break;
			}
		}

		// Always reports the event as handled, even when the gesture is invalid.
		return true;
	}


}

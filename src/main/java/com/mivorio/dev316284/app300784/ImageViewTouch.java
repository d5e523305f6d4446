/*
 * Sends every touch event to a pinch detector and a gesture detector, except that a static flag
 * lets a long press swallow the rest of its gesture. The zoom state the listeners work with,
 * namely the pinch scale, whether this gesture has pinched and the double-tap direction, is kept
 * in package-private fields. Double taps and flings become animated zooms and pans through the
 * base class helpers.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Zooms and pans its image by touch: taps, drags and flings go to TouchGestureListener, pinches to
 * ZoomScaleListener.
 */
public class ImageViewTouch extends ImageViewTouchBase {
	/**
	 * Set by a long press: the rest of that gesture is then no pan, pinch or tap.
	 */
	static boolean longPressHandled;

	private final GestureDetector gestureDetector;
	final ScaleGestureDetector scaleDetector;
	/**
	 * Receives only the factor and the focus point, which the anonymous detector listener below
	 * unwraps.
	 */
	private final ScaleListener scaleListener = new ZoomScaleListener(this);
	/**
	 * The scale a pinch multiplies its factors into.
	 */
	float currentScaleFactor = 1F;
	/**
	 * The current gesture has pinched.
	 */
	boolean scaling;
	/**
	 * 1: the next double tap zooms in; -1: it returns to fit.
	 */
	int doubleTapDirection = 1;

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new TouchGestureListener(this));
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// As with any ScaleGestureDetector listener, returning false makes the detector
				// keep accumulating the factor until an event is reported as handled.
				return scaleListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
			}
		});
	}

	static void onLongPressHandled() {
		// The flag is static, so one long press silences every ImageViewTouch until the next
		// ACTION_DOWN reaches one of them.
		longPressHandled = true;
	}

	/**
	 * Double taps alternate: zoom in to twice the scale (at most maxZoom), then back to fit. At
	 * maxZoom the next double tap returns to fit at once.
	 */
	float computeDoubleTapScale(float scale, float maxZoom) {
		// With maxZoom 3, a double tap from 1 gives 2 and the next gives 1; from 2 going in it
		// gives min(4, 3) = 3; at 3 the test fails and the result is 1.
		if (doubleTapDirection == 1 && scale < maxZoom) {
			doubleTapDirection = -1;
			return Math.min(scale * 2F, maxZoom);
		}
		doubleTapDirection = 1;
		return 1F;
	}

	/**
	 * Eases the image over the distance velocity x 0.5 s / 3 (ScrollAnimationRunnable's cubic ease-out
	 * starts at 3 x distance / duration, so at the velocity given), along each axis on which it is
	 * larger than the view: where it fits, there is nothing to pan.
	 */
	void flingBy(float vx, float vy) {
		RectF r = getBitmapRect();
		// The 1-pixel margin keeps rounding from treating a fitted image as larger than the view;
		// e.g. vx 1200 px/s gives dx 200 px.
		float dx = r.width() > getWidth() + 1F ? vx / 6F : 0F;
		float dy = r.height() > getHeight() + 1F ? vy / 6F : 0F;
		if (dx != 0F || dy != 0F)
			handler.post(new ScrollAnimationRunnable(this, System.currentTimeMillis(), dx, dy));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			scaling = false;
			// Both flags start fresh with each new gesture, before the long-press check below
			// reads one of them.
			longPressHandled = false;
		}
		if (longPressHandled)
			return true;
		// Returning true for every event, ACTION_DOWN included, keeps this view receiving the rest
		// of the gesture.
		scaleDetector.onTouchEvent(event);
		gestureDetector.onTouchEvent(event);
		return true;
	}
}

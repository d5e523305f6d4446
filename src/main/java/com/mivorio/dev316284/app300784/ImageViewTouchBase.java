/*
 * Two matrices are multiplied into the image matrix: the base one is recomputed from the view size
 * and the rotation, and the supplementary one keeps user zoom and pan across those refits. A
 * bitmap set before the view has a width is parked in pending and applied by the next onLayout.
 * scrollBy always corrects the image back into bounds after a change, while panBy moves it freely.
 * The zoom and fling animations are posted to the view's own handler.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Shows a bitmap through its image matrix: a base matrix fits the (rotated) bitmap into the view
 * and centres it, a supplementary matrix zooms and pans on top of it. getScale() is the
 * supplementary scale, so 1 is the fitted image.
 */
public class ImageViewTouchBase extends ImageView {
	/**
	 * A no-argument Handler binds to the looper of the thread that builds the view, so posted
	 * animations run on that thread.
	 */
	final Handler handler = new Handler();
	private final Matrix baseMatrix = new Matrix();
	private final Matrix suppMatrix = new Matrix();
	private final Matrix displayMatrix = new Matrix();
	/**
	 * Reused buffers keep getImageViewMatrix and getScale from allocating on each frame; the
	 * returned displayMatrix is overwritten by the next call.
	 */
	private final float[] values = new float[9];
	BitmapRotation displayed = new BitmapRotation(null, 0);
	/**
	 * A bitmap that arrived before the view had a size, applied by the next layout.
	 */
	private Runnable pending;

	public ImageViewTouchBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (pending != null) {
			// pending is cleared before the runnable runs, so a runnable that sets a new pending
			// keeps it.
			Runnable r = pending;
			pending = null;
			r.run();
		} else if (changed && displayed.bitmap != null) {
			// A new size refits the image; the zoom stays, brought back in bounds.
			fitBaseMatrix();
			scrollBy(0F, 0F);
		}
	}

	/**
	 * Shows the bitmap fitted and centred. With animate the zoom the view had eases back to fit,
	 * otherwise it is reset at once.
	 */
	void applyZoomState(Bitmap bitmap, int rotation, boolean animate) {
		BitmapRotation state = new BitmapRotation(bitmap, rotation);
		// A width of 0 means the view is not laid out yet; fitting now would compute a scale of 0.
		if (getWidth() <= 0) {
			pending = new ZoomAnimationRunnable(this, state, animate);
			return;
		}
		displayed = state;
		setImageBitmap(bitmap);
		fitBaseMatrix();
		if (!animate)
			suppMatrix.reset();
		setImageMatrix(getImageViewMatrix());
		if (animate)
			zoomToAnimated(1F, getWidth() / 2F, getHeight() / 2F, 200F);
	}

	private void fitBaseMatrix() {
		BitmapRotation d = displayed;
		// E.g. a 400x200 bitmap whose rotated size is also 400x200, in a 1000x800 view: scale =
		// min(2.5, 4) = 2.5, giving 1000x500 placed 150 down from the top.
		float scale = Math.min(getWidth() / (float) d.rotatedWidth, getHeight() / (float) d.rotatedHeight);
		// Rotated about its centre, then its rotated bounds moved to the origin, scaled and centred.
		baseMatrix.setRotate(d.getRotation(), d.bitmapWidth / 2F, d.bitmapHeight / 2F);
		baseMatrix.postTranslate((d.rotatedWidth - d.bitmapWidth) / 2F, (d.rotatedHeight - d.bitmapHeight) / 2F);
		baseMatrix.postScale(scale, scale);
		baseMatrix.postTranslate((getWidth() - d.rotatedWidth * scale) / 2F, (getHeight() - d.rotatedHeight * scale) / 2F);
	}

	Matrix getImageViewMatrix() {
		displayMatrix.set(baseMatrix);
		displayMatrix.postConcat(suppMatrix);
		return displayMatrix;
	}

	/**
	 * The image's bounds on the view as shown now.
	 */
	RectF getBitmapRect() {
		// Starts from the unrotated bitmap bounds; the full matrix maps them, so rotation, fit,
		// zoom and pan are all included.
		RectF r = new RectF(0F, 0F, displayed.bitmapWidth, displayed.bitmapHeight);
		getImageViewMatrix().mapRect(r);
		return r;
	}

	float getScale() {
		suppMatrix.getValues(values);
		// MSCALE_X equals the zoom because suppMatrix here only gets equal scales on both axes,
		// translations and resets.
		return values[Matrix.MSCALE_X];
	}

	/**
	 * Three times the fitted size.
	 */
	float getMaxZoom() {
		return 3F;
	}

	void zoomTo(float scale, float centerX, float centerY) {
		// Scaling by the ratio makes the target absolute: at scale 2 a target of 3 posts 1.5, and
		// the focus point stays fixed on screen.
		float delta = scale / getScale();
		suppMatrix.postScale(delta, delta, centerX, centerY);
		scrollBy(0F, 0F);
	}

	/**
	 * Eases the scale linearly to the target through ZoomAnimator.
	 */
	void zoomToAnimated(float scale, float centerX, float centerY, float durationMs) {
		float start = getScale();
		// The rate is per millisecond; e.g. going from 2 to 1 over 200 ms gives -0.005.
		handler.post(new ZoomAnimator(this, durationMs, System.currentTimeMillis(), start,
				(scale - start) / durationMs, centerX, centerY));
	}

	/**
	 * Moves the image, even out of bounds (a fling frame).
	 */
	void panBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		setImageMatrix(getImageViewMatrix());
	}

	/**
	 * Moves the image and keeps it in bounds (getCenter).
	 */
	void scrollBy(float dx, float dy) {
		suppMatrix.postTranslate(dx, dy);
		RectF c = getCenter();
		// c.left and c.top carry the x and y corrections, not the edges of a rectangle.
		panBy(c.left, c.top);
	}

	/**
	 * The move (left = x, top = y) that brings the image back in bounds: on an axis where it is
	 * smaller than the view it is centred, where it is larger no gap may show at an edge.
	 */
	RectF getCenter() {
		RectF r = getBitmapRect();
		return new RectF(correction(r.left, r.right, getWidth()), correction(r.top, r.bottom, getHeight()), 0F, 0F);
	}

	private static float correction(float start, float end, float size) {
		// Smaller than the view, the image is centred; e.g. width 300 in 500 with start 50 and end
		// 350 gives (500 - 350 - 50) / 2 = 50, so it runs from 100 to 400.
		if (end - start < size)
			return (size - end - start) / 2F;
		// Larger than the view, a gap at the start pulls the image back to 0 and a gap at the end
		// pushes it out to the view's size; with no gap nothing moves.
		if (start > 0F)
			return -start;
		if (end < size)
			return size - end;
		return 0F;
	}
}

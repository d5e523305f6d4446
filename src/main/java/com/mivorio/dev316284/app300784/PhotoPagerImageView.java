/*
 * An ImageViewTouch whose bitmap can be replaced along with a fresh zoom state, and which tells a
 * ViewPager whether a horizontal drag should pan the image or turn the page.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;

/**
 * The zoomable photo of a pager page.
 */
public class PhotoPagerImageView extends ImageViewTouch {

	public PhotoPagerImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the bitmap fitted and centred, the zoom and the double-tap sequence back at the start.
	 */
	public void setImageBitmapAndReset(Bitmap bitmap) {
		// Both fields are reset before applyZoomState is called with the new bitmap.
		currentScaleFactor = 1F;
		doubleTapDirection = 1;
		applyZoomState(bitmap, 0, false);
	}

	/**
	 * Keeps a horizontal drag from the pager (ViewPager.canScroll) while the zoomed image can still
	 * pan that way; at its edge the pager turns the page.
	 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF r = getBitmapRect();
		// The 1-pixel slack keeps rounding in the bitmap rectangle from blocking page turns. For
		// example, with a view width of 480, a right edge at 480.5 still counts as at the edge, so
		// the pager may scroll.
		return direction < 0 ? r.left < -1F : r.right > getWidth() + 1F;
	}
}

/*
 * A ViewPager for the photo viewer, with a helper that toggles a page image's visibility.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The viewer's pager of photo pages.
 */
public class PhotoViewPager extends ViewPager {

	public PhotoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows a page's image or hides it, keeping its place in the page.
	 */
	public void setImageShown(ImageView image, boolean shown) {
		// INVISIBLE rather than GONE keeps the view's measured space, so the page layout does not
		// shift when the image comes back.
		image.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
	}
}

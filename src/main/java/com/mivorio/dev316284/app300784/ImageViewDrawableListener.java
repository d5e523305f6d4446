/*
 * Pairs a weakly held ImageView with the position it was asked to show. When the loader finishes,
 * onDrawableLoaded compares the view's tag with that position to decide whether the icon is still
 * wanted.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * Delivers a loaded icon to an ImageView held through a soft reference, but only while the view's
 * tag is still the Integer position this listener was made for.
 */
public final class ImageViewDrawableListener implements DrawableListener {
	private final SoftReference<ImageView> viewRef;
	private final int index;

	public ImageViewDrawableListener(ImageView v, int i) {
		// The soft reference lets the view be collected if memory runs short before loading ends;
		// the callback then does nothing.
		this.viewRef = new SoftReference<ImageView>(v);
		this.index = i;
	}

	@Override
	public void onDrawableLoaded(Drawable d) {
		ImageView iv = this.viewRef.get();
		if (iv != null) {
			Object ivTag = iv.getTag();
			// A recycled row now waiting for another position, or one already filled, is left
			// unchanged.
			if (ivTag instanceof Integer && ((Integer) ivTag).intValue() == this.index) {
				iv.setImageDrawable(d);
				// Clearing the tag marks the view as filled, so a second delivery for the same
				// position is ignored.
				iv.setTag(null);
			}
		}
	}
}

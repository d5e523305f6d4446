/*
 * Receives a loaded icon drawable, called through the loader's handler.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.Drawable;

public interface DrawableListener
{
	public void onDrawableLoaded(final Drawable pDrawable);
}

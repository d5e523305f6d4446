/*
 * Drawables keyed by integer position; an entry counts only when getDrawable also returns
 * non-null.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.Drawable;

public interface DrawableCache
{
	public Drawable getDrawable(final int pIndex);
	public void putDrawable(final int pIndex, final Drawable pDrawable);
	public boolean hasDrawable(final int pIndex);
}

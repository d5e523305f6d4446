/*
 * Receives a loaded image as a drawable, called through the loader's handler.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.BitmapDrawable;

public interface BitmapListener
{
    public void onBitmapLoaded(final BitmapDrawable pDrawable);
}

package com.mivorio.dev316284.app300784;

import android.graphics.Bitmap;

/**
 * Bitmap cache keyed by asset path.
 */
public interface BitmapCache
{
    public Bitmap getBitmap(final String index);
    public void putBitmap(final String index, final Bitmap pIcon);
    public boolean hasBitmap(final String index);
}

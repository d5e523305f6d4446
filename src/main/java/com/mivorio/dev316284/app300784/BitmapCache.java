/*
 * Bitmaps keyed by asset path; an entry counts only when hasBitmap is true and getBitmap also
 * returns non-null.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.Bitmap;

public interface BitmapCache
{
    public Bitmap getBitmap(final String path);
    public void putBitmap(final String path, final Bitmap bitmap);
    public boolean hasBitmap(final String path);
}

/*
 * Map from asset path to a softly held bitmap, so the collector may clear bitmaps under memory
 * pressure while their keys remain.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class MemoryBitmapCache implements BitmapCache
{
    private final HashMap<String, SoftReference<Bitmap>> refs = new HashMap<String, SoftReference<Bitmap>>();

    public final Bitmap getBitmap(final String pPath)
    {
        final SoftReference<Bitmap> ref = refs.get(pPath);

        // Can return null once the bitmap is collected, even though hasBitmap still reports the
        // key.
        return ref.get();
    }

    public final void putBitmap(final String pPath, final Bitmap pBitmap)
    {
        final SoftReference<Bitmap> ref = new SoftReference<Bitmap>(pBitmap);

        refs.put(pPath, ref);
    }

    public final boolean hasBitmap(final String pPath)
    {
        return refs.containsKey(pPath);
    }
}

package com.mivorio.dev316284.app300784;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * Holds bitmaps through soft references, so the VM may reclaim them under memory pressure.
 * hasBitmap can then be true while getBitmap returns null.
 */
public final class MemoryBitmapCache implements BitmapCache
{
    private final HashMap refs = new HashMap();

    public final Bitmap getBitmap(final String pIndex)
    {
        final SoftReference ref = (SoftReference)refs.get(pIndex);
        final Bitmap icon = (Bitmap)ref.get();

        return icon;
    }

    public final void putBitmap(final String pIndex, final Bitmap pIcon)
    {
        final SoftReference ref = new SoftReference(pIcon);

        refs.put(pIndex, ref);
    }

    public final boolean hasBitmap(final String pIndex)
    {
        return refs.containsKey(pIndex);
    }
}

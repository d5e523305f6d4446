package com.mivorio.dev316284.app300784;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

/**
 * Applies the bitmap only if the view still exists and its tag still equals expectedTag, ignoring
 * case. A recycled view now tagged for another image is left untouched.
 */
public final class BitmapLoadCallback implements BitmapListener {
    private final SoftReference viewRef;
    private final String expectedTag;

    public BitmapLoadCallback(PhotoPagerImageView photopagerimageview, String s) {
        viewRef = new SoftReference(photopagerimageview);
        expectedTag = s;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable bitmapdrawable) {
        PhotoPagerImageView photopagerimageview = (PhotoPagerImageView)viewRef.get();
        if (photopagerimageview == null) {
            return;
        }
        Object obj = photopagerimageview.getTag();
        if (obj == null || !(obj instanceof String)) {
            return;
        }
        String s = (String)obj;
        boolean flag;
        if (s != null) {
            flag = s.equalsIgnoreCase(expectedTag);
        } else {
            flag = true;
        }
        if (flag) {
            photopagerimageview.setImageBitmapAndReset(bitmapdrawable.getBitmap());
            // Clearing the tag marks the view as filled, so any later callback for the same image
            // returns early.
            photopagerimageview.setTag(null);
        }
    }
}

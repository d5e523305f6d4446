/*
 * Puts a loaded bitmap into a PhotoPagerImageView only if the view is still reachable through a
 * soft reference. The view must also still carry a String tag equal, ignoring case, to the tag the
 * load was started for.
 */
package com.mivorio.dev316284.app300784;

import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.SoftReference;

public final class BitmapLoadCallback implements BitmapListener {
    private final SoftReference<PhotoPagerImageView> viewRef;
    private final String expectedTag;

    public BitmapLoadCallback(PhotoPagerImageView view, String expectedTag) {
        viewRef = new SoftReference<PhotoPagerImageView>(view);
        this.expectedTag = expectedTag;
    }

    @Override
    public final void onBitmapLoaded(BitmapDrawable drawable) {
        PhotoPagerImageView view = viewRef.get();
        if (view == null) {
            return;
        }
        Object tagObject = view.getTag();
        if (tagObject == null || !(tagObject instanceof String)) {
            return;
        }
        String tag = (String)tagObject;
        boolean matches;
        if (tag != null) {
            matches = tag.equalsIgnoreCase(expectedTag);
        } else {
            matches = true;
        }
        if (matches) {
            view.setImageBitmapAndReset(drawable.getBitmap());
            // Clearing the tag makes any later callback for this view skip until a new tag is set.
            view.setTag(null);
        }
    }
}

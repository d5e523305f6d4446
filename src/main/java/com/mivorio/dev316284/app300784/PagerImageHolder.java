package com.mivorio.dev316284.app300784;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

/**
 * Holds its ImageView weakly, so this holder never keeps a released view alive. show and hide do
 * nothing once the view is collected or pager is null.
 */
public final class PagerImageHolder {
    PhotoViewPager pager = null;
    private WeakReference imageRef;

    public PagerImageHolder(PhotoViewPager photoviewpager) {
        imageRef = null;
        pager = photoviewpager;
        setImageView(null);
    }

    private ImageView getImageView() {
        if (imageRef != null) {
            return (ImageView)imageRef.get();
        } else {
            return null;
        }
    }

    public final void showImage() {
        ImageView imageview = getImageView();
        if (imageview != null && pager != null) {
            pager.setImageShown(imageview, true);
        }
    }

    public final void setImageView(ImageView imageview) {
        imageRef = new WeakReference(imageview);
    }

    public final void hideImage() {
        ImageView imageview = getImageView();
        if (imageview != null && pager != null) {
            pager.setImageShown(imageview, false);
        }
    }

}

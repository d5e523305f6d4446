/*
 * Links an ImageView to a PhotoViewPager through a weak reference. showImage and hideImage ask the
 * pager to show or hide that view only while the view is still alive and a pager is set.
 */
package com.mivorio.dev316284.app300784;

import android.widget.ImageView;

import java.lang.ref.WeakReference;

public final class PagerImageHolder {
    PhotoViewPager pager = null;
    private WeakReference<ImageView> imageRef;

    public PagerImageHolder(PhotoViewPager pager) {
        imageRef = null;
        this.pager = pager;
        // Leaves imageRef holding null, so getImageView returns null until setImageView is given a
        // view.
        setImageView(null);
    }

    private ImageView getImageView() {
        if (imageRef != null) {
            return imageRef.get();
        } else {
            return null;
        }
    }

    public final void showImage() {
        ImageView imageView = getImageView();
        if (imageView != null && pager != null) {
            pager.setImageShown(imageView, true);
        }
    }

    public final void setImageView(ImageView imageView) {
        imageRef = new WeakReference<ImageView>(imageView);
    }

    public final void hideImage() {
        ImageView imageView = getImageView();
        if (imageView != null && pager != null) {
            pager.setImageShown(imageView, false);
        }
    }

}

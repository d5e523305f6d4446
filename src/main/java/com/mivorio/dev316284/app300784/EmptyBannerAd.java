/*
 * A SlideInBanner subclass that does nothing: createView returns null, getLayoutId returns 0, and
 * bindView, canShow and show all return false.
 */
package com.mivorio.dev316284.app300784;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public final class EmptyBannerAd extends SlideInBanner {

    @Override
    public final View createView(LayoutInflater inflater) {
        return null;
    }

    @Override
    protected final boolean bindView(View view) {
        return false;
    }

    public EmptyBannerAd() {
    }

    @Override
    protected final boolean canShow() {
        return false;
    }

    @Override
    protected final int getLayoutId() {
        return 0;
    }

    @Override
    public final boolean show(Activity activity, ViewGroup parent, PanelCallbacks side) {
        return false;
    }
}

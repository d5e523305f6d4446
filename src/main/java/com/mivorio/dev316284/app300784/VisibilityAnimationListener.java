package com.mivorio.dev316284.app300784;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * On animation end, sets the view GONE if it has not been collected. The weak reference keeps
 * the animation from holding the view alive.
 */
final class VisibilityAnimationListener
    implements Animation.AnimationListener {

    final WeakReference<View> viewRef;
    final int visibility;

    public VisibilityAnimationListener(View view) {
        viewRef = new WeakReference<View>(view);
        visibility = View.GONE;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = viewRef.get();
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

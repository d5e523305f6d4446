package com.mivorio.dev316284.app300784;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

/**
 * On animation end, sets the view GONE (8) if it has not been collected. The weak reference keeps
 * the animation from holding the view alive.
 */
final class VisibilityAnimationListener
    implements android.view.animation.Animation.AnimationListener {

    final WeakReference viewRef;
    final int visibility;

    public VisibilityAnimationListener(View view) {
        viewRef = new WeakReference(view);
        visibility = 8;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        View view = (View)viewRef.get();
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

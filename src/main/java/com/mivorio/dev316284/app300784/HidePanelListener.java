package com.mivorio.dev316284.app300784;

import android.view.animation.Animation;

/**
 * Sets the panel GONE (8) once the animation ends. It holds the panel strongly.
 */
final class HidePanelListener
    implements android.view.animation.Animation.AnimationListener {

    final SlidingPanel panel;

    HidePanelListener(SlidingPanel slidingpanel) {
        panel = slidingpanel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.setVisibility(8);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

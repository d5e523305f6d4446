package com.mivorio.dev316284.app300784;

import android.view.View;
import android.view.animation.Animation;

/**
 * Sets the panel GONE once the animation ends. It holds the panel strongly.
 */
final class HidePanelListener
    implements Animation.AnimationListener {

    final SlidingPanel panel;

    HidePanelListener(SlidingPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        panel.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }
}

/*
 * Wraps a view and an animation in a Runnable so the animation can be posted and started later.
 * run only calls startAnimation on the stored view.
 */
package com.mivorio.dev316284.app300784;

import android.view.View;
import android.view.animation.Animation;

/**
 * Starts an animation on a view when run, e.g. after a delay on a Handler.
 */
final class AnimationStarter implements Runnable {
    final View view;
    final Animation animation;

    AnimationStarter(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public final void run() {
        view.startAnimation(animation);
    }
}

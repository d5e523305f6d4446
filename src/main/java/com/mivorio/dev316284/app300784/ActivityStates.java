/*
 * Gives one null-safe test of whether an activity can still be used, so callers need no separate
 * null check.
 */
package com.mivorio.dev316284.app300784;

import android.app.Activity;

/**
 * Checks on an activity's life cycle state.
 */
final class ActivityStates {

    /**
     * True for an activity that exists and is not finishing.
     */
    static boolean isUsable(final Activity activity) {
        return activity != null && !activity.isFinishing();
    }
}

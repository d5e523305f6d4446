/*
 * Hook for usage statistics; onActivityCreate has an empty body and records nothing.
 */
package com.mivorio.dev316284.app300784;

import android.app.Activity;

/**
 * Stand-in for the usage statistics service: no analytics network is built into this app, so
 * nothing is recorded or sent.
 */
final class StatsTracker {

    static void onActivityCreate(final Activity activity) {
    }
}

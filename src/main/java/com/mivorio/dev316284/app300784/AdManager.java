/*
 * Holds the ad hooks that every screen calls from its life cycle methods. Only onCreate does work:
 * it hands the screen's content layout to an EmptyBannerAd with PanelCallbacks.UP. The other hooks
 * have empty bodies, so calling them in any order has no effect.
 */
package com.mivorio.dev316284.app300784;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the ad network: no ad network is built into this app. Each screen's ad slot gets
 * the project's own EmptyBannerAd, which shows nothing; the life cycle calls do nothing.
 */
final class AdManager {

    static void onCreate(final Activity activity, final LinearLayout contentLayout) {
        new EmptyBannerAd().show(activity, contentLayout, PanelCallbacks.UP);
    }

    static void onStart() {
    }

    static void onStop() {
    }

    static void onPauseBegin() {
    }

    static void onPause(final Activity activity) {
    }

    static void onResume(final Activity activity) {
    }

    static void onDestroy(final Activity activity) {
    }

    static void onBackPressed(final Activity activity) {
    }
}

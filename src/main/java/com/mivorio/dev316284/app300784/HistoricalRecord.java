/*
 * Holds an unchangeable record of one choice: the component, its time and its weight are all final
 * and are set only by the constructor.
 */
package com.mivorio.dev316284.app300784;

import android.content.ComponentName;

/**
 * One past choice: the chosen component, when it was chosen and how much it counts.
 */
final class HistoricalRecord {

    HistoricalRecord(ComponentName activity, long time, float weight) {
        this.activity = activity;
        this.time = time;
        this.weight = weight;
    }

    final ComponentName activity;
    final long time;
    final float weight;
}

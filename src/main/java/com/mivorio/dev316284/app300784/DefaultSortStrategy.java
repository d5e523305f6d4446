package com.mivorio.dev316284.app300784;

import android.content.ComponentName;
import android.content.pm.ActivityInfo;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Weighs each activity by the records that chose it: the newest record counts in full, each
 * step back in history multiplies by 0.95, and records of one component add up. Sorts by weight,
 * heaviest first; equal weights keep their order. Example: records A, B, A (newest last) give A
 * 1 + 0.9025 = 1.9025 and B 0.95.
 */
final class DefaultSortStrategy implements SortStrategy, Comparator {

    DefaultSortStrategy(ActivityChooserModel activitychoosermodel) {
    }

    @Override
    public final void sort(List list, List list1) {
        Map hashmap = componentMap;
        hashmap.clear();
        int i = list.size();
        for (int j = 0; j < i; j++) {
            ActivityInfoHolder activityinfoholder = (ActivityInfoHolder)list.get(j);
            activityinfoholder.weight = 0F;
            ActivityInfo activityinfo = activityinfoholder.resolveInfo.activityInfo;
            hashmap.put(new ComponentName(activityinfo.packageName, activityinfo.name), activityinfoholder);
        }

        float f = 1F;
        for (int k = list1.size() - 1; k >= 0; k--) {
            HistoricalRecord historicalrecord = (HistoricalRecord)list1.get(k);
            ActivityInfoHolder activityinfoholder1 = (ActivityInfoHolder)hashmap.get(historicalrecord.activity);
            if (activityinfoholder1 != null) {
                activityinfoholder1.weight += historicalrecord.weight * f;
            }
            f *= WEIGHT_DECAY;
        }

        Collections.sort(list, this);
    }

    @Override
    public final int compare(Object obj, Object obj1) {
        return Float.compare(((ActivityInfoHolder)obj1).weight, ((ActivityInfoHolder)obj).weight);
    }

    private static final float WEIGHT_DECAY = 0.95F;

    private final Map componentMap = new HashMap();
}

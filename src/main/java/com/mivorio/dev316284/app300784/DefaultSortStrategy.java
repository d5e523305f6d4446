/*
 * Ranks candidate activities by how often and how recently they were chosen, using the history
 * list passed in with the newest record last. A reusable map from component name to holder links
 * each record to its activity. Records for components that are not in the list add nothing, but
 * they still age the factor for older records.
 */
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
final class DefaultSortStrategy implements SortStrategy, Comparator<ActivityInfoHolder> {

    @Override
    public final void sort(List<ActivityInfoHolder> activities, List<HistoricalRecord> historicalRecords) {
        // The map is an instance field shared by every call, so holders from the previous call are
        // dropped first.
        componentMap.clear();
        int activityCount = activities.size();
        for (int i = 0; i < activityCount; i++) {
            ActivityInfoHolder holder = activities.get(i);
            holder.weight = 0F;
            ActivityInfo activityInfo = holder.resolveInfo.activityInfo;
            componentMap.put(new ComponentName(activityInfo.packageName, activityInfo.name), holder);
        }

        float factor = 1F;
        // Walks from the newest record backwards. The factor shrinks by 0.95 per record whether or
        // not the record matched, so the fifth newest record counts 0.95^4, about 0.81.
        for (int i = historicalRecords.size() - 1; i >= 0; i--) {
            HistoricalRecord record = historicalRecords.get(i);
            ActivityInfoHolder holder = componentMap.get(record.activity);
            if (holder != null) {
                // Each record's own weight scales its share; a record of weight 1 adds exactly the
                // current factor.
                holder.weight += record.weight * factor;
            }
            factor *= WEIGHT_DECAY;
        }

        Collections.sort(activities, this);
    }

    @Override
    public final int compare(ActivityInfoHolder lhs, ActivityInfoHolder rhs) {
        // The arguments are swapped so higher weights sort first.
        return Float.compare(rhs.weight, lhs.weight);
    }

    private static final float WEIGHT_DECAY = 0.95F;

    private final Map<ComponentName, ActivityInfoHolder> componentMap = new HashMap<ComponentName, ActivityInfoHolder>();
}

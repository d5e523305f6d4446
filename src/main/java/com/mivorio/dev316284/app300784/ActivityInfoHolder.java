/*
 * Pairs a resolved activity with a mutable weight that DefaultSortStrategy resets and fills in
 * before sorting.
 */
package com.mivorio.dev316284.app300784;

import android.content.pm.ResolveInfo;

/**
 * One activity of ActivityChooserModel's list; the sort strategy sets its weight.
 */
final class ActivityInfoHolder {

    ActivityInfoHolder(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }

    final ResolveInfo resolveInfo;
    float weight;
}

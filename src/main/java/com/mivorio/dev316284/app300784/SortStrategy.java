/*
 * Strategy interface that orders a list of activities from the history; it returns nothing and
 * works on the given list.
 */
package com.mivorio.dev316284.app300784;

import java.util.List;

/**
 * Orders a model's activities (ActivityInfoHolder) by its history (HistoricalRecord, oldest
 * first).
 */
interface SortStrategy {

    void sort(List<ActivityInfoHolder> activities, List<HistoricalRecord> historicalRecords);
}

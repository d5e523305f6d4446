/*
 * Keeps one shared model per history file name, listing the activities that handle an intent,
 * ordered by a sort strategy that reads a bounded list of past choices. get() fetches or creates
 * the model in a static registry and queues a history read on one background thread. Each choice
 * appends a record, trims the list, queues a persist task on that thread, re-sorts and notifies
 * observers. The lists and flags are guarded by instanceLock, and the registry by REGISTRY_LOCK.
 */
package com.mivorio.dev316284.app300784;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.DataSetObservable;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

class ActivityChooserModel extends DataSetObservable {

    /**
     * A new model starts with readAllowed and historyDirty both true, so its first get() queues a
     * read; later calls queue one only while both are true again. With an empty file name the
     * flags still change but no task runs.
     */
    public static ActivityChooserModel get(Context context, String historyFileName) {
        ActivityChooserModel model;
        synchronized (REGISTRY_LOCK) {
            model = sDataModelRegistry.get(historyFileName);
            if (model == null) {
                model = new ActivityChooserModel(context, historyFileName);
                sDataModelRegistry.put(historyFileName, model);
            }
            synchronized (model.instanceLock) {
                if (model.readAllowed && model.historyDirty) {
                    model.readAllowed = false;
                    model.historyLoadStarted = true;
                    if (!TextUtils.isEmpty(model.historyFileName)) {
                        sSerialExecutor.execute(new ReadHistoryTask(model));
                    }
                }
            }
        }
        return model;
    }

    /**
     * On a successful add it marks history dirty, trims to historySize, then clears the dirty
     * flag, re-allows reads and queues a persist before re-sorting. The inner lock is the same
     * monitor, so it is re-entered rather than waited on.
     */
    private boolean addHistoricalRecord(HistoricalRecord historicalRecord) {
        synchronized (instanceLock) {
            boolean added = historicalRecords.add(historicalRecord);
            if (added) {
                historyDirty = true;
                trimHistory();
                synchronized (instanceLock) {
                    // historyLoadStarted is set only in get(), and every model comes from get()
                    // because the constructor is private.
                    if (!historyLoadStarted) {
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    }
                    if (historyDirty) {
                        historyDirty = false;
                        readAllowed = true;
                        if (!TextUtils.isEmpty(historyFileName)) {
                            sSerialExecutor.execute(new PersistHistoryTask(this));
                        }
                    }
                }
                updateSortedActivities();
            }
            return added;
        }
    }

    /**
     * Passes the history as an unmodifiable view so the strategy can read it but not alter it.
     * Nothing is notified when the list is empty or no strategy is set.
     */
    final void updateSortedActivities() {
        synchronized (instanceLock) {
            if (sortStrategy != null && !activities.isEmpty()) {
                sortStrategy.sort(activities, Collections.unmodifiableList(historicalRecords));
                notifyChanged();
            }
        }
    }

    // Drops the oldest records beyond the history size.
    final void trimHistory() {
        // Takes no lock of its own; the caller holds instanceLock. Example: 53 records with
        // historySize 50 give an excess of 3, so index 0 is removed three times.
        int excess = historicalRecords.size() - historySize;
        if (excess > 0) {
            historyDirty = true;
            for (int i = 0; i < excess; i++) {
                historicalRecords.remove(0);
            }
        }
    }

    public final int getActivityCount() {
        synchronized (instanceLock) {
            return activities.size();
        }
    }

    /**
     * Matches by reference, so pass the same ResolveInfo that getActivity returned; the result is
     * -1 when none matches.
     */
    public final int getActivityIndex(ResolveInfo resolveInfo) {
        int index = -1;
        int count = activities.size();
        for (int i = 0; i < count; i++)
        {
            if (activities.get(i).resolveInfo == resolveInfo) {
                index = i;
                break;
            }
        }

        return index;
    }

    public final ResolveInfo getActivity(int index) {
        synchronized (instanceLock) {
            return activities.get(index).resolveInfo;
        }
    }

    /**
     * Passing the same instance again does nothing. A null intent empties the list and notifies.
     * Otherwise the list is rebuilt from the package manager's matches and sorted, with no
     * notification if nothing matched.
     */
    public final void setIntent(Intent intent) {
        synchronized (instanceLock) {
            if (this.intent != intent) {
                this.intent = intent;

                activities.clear();
                if (this.intent != null) {
                    PackageManager packageManager = context.getPackageManager();
                    List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(this.intent, 0);

                    int count = resolveInfos.size();
                    for (int i = 0; i < count; i++) {
                        activities.add(new ActivityInfoHolder(resolveInfos.get(i)));
                    }
                    updateSortedActivities();
                } else {
                    notifyChanged();
                }
            }
        }
    }

    public final void setActionCheck(ActionCheck actionCheck) {
        this.actionCheck = actionCheck;
    }

    /**
     * Copies the current intent and pins it to the chosen component. A blocking action check
     * returns null and records nothing; otherwise a record of weight 1 is added, which re-sorts
     * the list.
     */
    public final Intent chooseActivity(int index) {
        ActivityInfoHolder chosen = activities.get(index);
        ComponentName chosenName = new ComponentName(chosen.resolveInfo.activityInfo.packageName, chosen.resolveInfo.activityInfo.name);
        Intent intent = new Intent(this.intent);
        intent.setComponent(chosenName);
        if (actionCheck != null) {
            if (actionCheck.shouldBlock()) {
                return null;
            }
        }
        addHistoricalRecord(new HistoricalRecord(chosenName, System.currentTimeMillis(), 1F));
        return intent;
    }

    public final ResolveInfo getDefaultActivity() {
        synchronized (instanceLock) {
            if (!activities.isEmpty()) {
                return activities.get(0).resolveInfo;
            }
        }
        return null;
    }

    /**
     * Records a weight equal to the first activity's weight minus the chosen one's, plus 5.
     * Example: weights 3 and 1 give 7.
     */
    public final void setDefaultActivity(int index) {
        ActivityInfoHolder chosen = activities.get(index);
        ActivityInfoHolder first = activities.get(0);
        float weight = first != null ? first.weight - chosen.weight + 5F : 1F;
        ComponentName chosenName = new ComponentName(chosen.resolveInfo.activityInfo.packageName, chosen.resolveInfo.activityInfo.name);
        addHistoricalRecord(new HistoricalRecord(chosenName, System.currentTimeMillis(), weight));
    }

    static final String TAG = ActivityChooserModel.class
        .getSimpleName();

    private static final Object REGISTRY_LOCK = new Object();
    private static final Map<String, ActivityChooserModel> sDataModelRegistry = new HashMap<String, ActivityChooserModel>();
    private static final Executor sSerialExecutor = Executors.newSingleThreadExecutor();

    final String historyFileName;
    final Object instanceLock = new Object();
    final List<HistoricalRecord> historicalRecords = new ArrayList<HistoricalRecord>();
    /**
     * The no-argument Handler binds to the Looper of the thread that creates the model.
     */
    final Handler handler = new Handler();

    final Context context;
    private final List<ActivityInfoHolder> activities = new ArrayList<ActivityInfoHolder>();

    private Intent intent;
    private SortStrategy sortStrategy;
    private int historySize;
    private ActionCheck actionCheck;
    private boolean readAllowed;
    private boolean historyLoadStarted;
    boolean historyDirty;

    /**
     * Keeps the application context. A name like share becomes share.xml; empty names and names
     * already ending in .xml stay as given.
     */
    private ActivityChooserModel(Context context, String historyFileName) {
        sortStrategy = new DefaultSortStrategy();
        historySize = 50;
        readAllowed = true;
        historyLoadStarted = false;
        historyDirty = true;
        this.context = context.getApplicationContext();
        if (!TextUtils.isEmpty(historyFileName) && !historyFileName.endsWith(".xml")) {
            this.historyFileName = historyFileName + ".xml";
        } else {
            this.historyFileName = historyFileName;
        }
    }
}

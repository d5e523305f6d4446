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

/**
 * Activities that handle one intent, ordered by a sort strategy from a capped history of past
 * choices. Observers are notified whenever the list is resorted or cleared.
 */
class ActivityChooserModel extends DataSetObservable {

    /**
     * One model per history file name, created on first use; a later call's context is ignored.
     * When a read is allowed and history is dirty, one history read is queued on the background
     * thread. readAllowed then stays false until a persist is queued.
     */
    public static ActivityChooserModel get(Context context, String s) {
        Map hashmap = sDataModelRegistry;
        ActivityChooserModel activitychoosermodel;
        synchronized (REGISTRY_LOCK) {
            activitychoosermodel = (ActivityChooserModel)hashmap.get(s);
            if (activitychoosermodel == null) {
                activitychoosermodel = new ActivityChooserModel(context, s);
                hashmap.put(s, activitychoosermodel);
            }
            synchronized (activitychoosermodel.instanceLock) {
                if (activitychoosermodel.readAllowed && activitychoosermodel.historyDirty) {
                    activitychoosermodel.readAllowed = false;
                    activitychoosermodel.historyLoadStarted = true;
                    if (!TextUtils.isEmpty(activitychoosermodel.historyFileName)) {
                        ReadHistoryTask readhistorytask = new ReadHistoryTask(activitychoosermodel);
                        sSerialExecutor.execute(readhistorytask);
                    }
                }
            }
        }
        return activitychoosermodel;
    }

    /**
     * Trims history, queues one persist and resorts. Throws IllegalStateException if no history
     * load was started. The inner block re-enters the same monitor, which Java allows.
     */
    private boolean addHistoricalRecord(HistoricalRecord historicalrecord) {
        synchronized (instanceLock) {
            List list = historicalRecords;
            boolean flag = list.add(historicalrecord);
            if (flag) {
                historyDirty = true;
                trimHistory();
                synchronized (instanceLock) {
                    if (!historyLoadStarted) {
                        throw new IllegalStateException("No preceding call to #readHistoricalData");
                    }
                    if (historyDirty) {
                        historyDirty = false;
                        readAllowed = true;
                        if (!TextUtils.isEmpty(historyFileName)) {
                            PersistHistoryTask persisthistorytask = new PersistHistoryTask(this);
                            sSerialExecutor.execute(persisthistorytask);
                        }
                    }
                }
                updateSortedActivities();
            }
            return flag;
        }
    }

    /**
     * Skips sorting and notification while no strategy is set or no activities are known.
     */
    final void updateSortedActivities() {
        synchronized (instanceLock) {
            if (sortStrategy != null && !activities.isEmpty()) {
                SortStrategy sortstrategy = sortStrategy;
                Intent intent = this.intent;
                List list = Collections.unmodifiableList(historicalRecords);
                sortstrategy.sort(activities, list);
                notifyChanged();
            }
            return;
        }
    }

    // Drops the oldest records beyond the history size.
    final void trimHistory() {
        // Called with instanceLock held. Example: 53 records with historySize 50 removes the first
        // 3.
        List list = historicalRecords;
        int i = list.size() - historySize;
        if (i > 0) {
            historyDirty = true;
            for (int j = 0; j < i; j++) {
                list.remove(0);
            }
        }
    }

    public final int getActivityCount() {
        synchronized (instanceLock) {
            return activities.size();
        }
    }

    /**
     * Matches by reference, not equals; returns -1 when the entry is not found.
     */
    public final int getActivityIndex(ResolveInfo resolveinfo) {
        List list = activities;
        int i = -1;
        int k = list.size();
        for (int j = 0; j < k; j++)
        {
            if (((ActivityInfoHolder)list.get(j)).resolveInfo == resolveinfo) {
                i = j;
                break;
            }
        }

        return i;
    }

    public final ResolveInfo getActivity(int i) {
        synchronized (instanceLock) {
            return ((ActivityInfoHolder)activities.get(i)).resolveInfo;
        }
    }

    /**
     * Passing the same instance is a no-op. A new intent rebuilds the list from the package
     * manager and resorts; null clears the list and notifies.
     */
    public final void setIntent(Intent intent) {
        synchronized (instanceLock) {
            Intent intent1 = this.intent;
            if (intent1 != intent) {
                this.intent = intent;

                activities.clear();
                if (this.intent != null) {
                    PackageManager packagemanager = context.getPackageManager();
                    List list = packagemanager.queryIntentActivities(this.intent, 0);

                    int i = list.size();
                    for (int j = 0; j < i; j++) {
                        ResolveInfo resolveinfo = (ResolveInfo)list.get(j);
                        List list1 = activities;
                        list1.add(new ActivityInfoHolder(this, resolveinfo));
                    }
                    updateSortedActivities();
                } else {
                    notifyChanged();
                }
            }
        }
    }

    public final void setActionCheck(ActionCheck actioncheck) {
        actionCheck = actioncheck;
    }

    /**
     * The index must be in range, or get throws. Returns a copy of the base intent aimed at the
     * chosen component. A blocking action check returns null and records nothing; otherwise the
     * choice is recorded with weight 1.
     */
    public final Intent chooseActivity(int i) {
        ActivityInfoHolder activityinfoholder = (ActivityInfoHolder)activities.get(i);
        ComponentName componentname = new ComponentName(((ActivityInfoHolder) (activityinfoholder)).resolveInfo.activityInfo.packageName, ((ActivityInfoHolder) (activityinfoholder)).resolveInfo.activityInfo.name);
        Intent intent = new Intent(this.intent);
        intent.setComponent(componentname);
        if (actionCheck != null) {
            new Intent(intent);
            if (actionCheck.shouldBlock()) {
                return null;
            }
        }
        HistoricalRecord historicalrecord = new HistoricalRecord(componentname, System.currentTimeMillis(), 1F);
        addHistoricalRecord(historicalrecord);
        return intent;
    }

    /**
     * First activity in sorted order, or null when there are none.
     */
    public final ResolveInfo getDefaultActivity() {
        synchronized (instanceLock) {
            if (!activities.isEmpty()) {
                return ((ActivityInfoHolder)activities.get(0)).resolveInfo;
            }
        }
        return null;
    }

    /**
     * Record weight is the first entry's weight minus the chosen one's, plus 5. With weights 12
     * and 3 that gives 14.
     */
    public final void setDefaultActivity(int i) {
        ActivityInfoHolder activityinfoholder = (ActivityInfoHolder)activities.get(i);
        ActivityInfoHolder activityinfoholder1 = (ActivityInfoHolder)activities.get(0);
        float f = activityinfoholder1 != null ? ((
            activityinfoholder1.weight - ((ActivityInfoHolder) (activityinfoholder)).weight) + 5F
                ) : 1F;
        ComponentName componentname = new ComponentName(((ActivityInfoHolder) (activityinfoholder)).resolveInfo.activityInfo.packageName, ((ActivityInfoHolder) (activityinfoholder)).resolveInfo.activityInfo.name);
        HistoricalRecord historicalrecord = new HistoricalRecord(componentname, System.currentTimeMillis(), f);
        addHistoricalRecord(historicalrecord);
    }

    static final String TAG = ActivityChooserModel.class
        .getSimpleName();

    private static final Object REGISTRY_LOCK = new Object();
    private static final Map sDataModelRegistry = new HashMap();
    /**
     * A single thread, so history reads and writes run in submission order.
     */
    private static final Executor sSerialExecutor = Executors.newSingleThreadExecutor();

    final String historyFileName;
    final Object instanceLock = new Object();
    final List historicalRecords = new ArrayList();
    /**
     * Binds to the looper of the thread that constructs the model.
     */
    final Handler handler = new Handler();

    final Context context;
    private final List activities = new ArrayList();

    private Intent intent;
    private SortStrategy sortStrategy;
    private int historySize;
    private ActionCheck actionCheck;
    private boolean readAllowed;
    private boolean historyLoadStarted;
    boolean historyDirty;

    /**
     * Appends ".xml" to a non-empty name lacking it, so "share_history" becomes
     * "share_history.xml". A null or empty name turns off reading and persisting. The application
     * context is kept rather than the caller's.
     */
    private ActivityChooserModel(Context context1, String s) {
        sortStrategy = new DefaultSortStrategy(this);
        historySize = 50;
        readAllowed = true;
        historyLoadStarted = false;
        historyDirty = true;
        context = context1.getApplicationContext();
        if (!TextUtils.isEmpty(s) && !s.endsWith(".xml")) {
            historyFileName = (new StringBuilder()).append(s).append(".xml").toString();
            return;
        } else {
            historyFileName = s;
            return;
        }
    }
}

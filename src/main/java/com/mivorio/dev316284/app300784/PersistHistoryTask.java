/*
 * Serializes the chooser model's history records to XML in the model's private file. run copies
 * the record list under the model's instanceLock, then does all file and XML work outside the
 * lock, so code adding records is not blocked by the disk write. The file is opened with
 * MODE_PRIVATE, which replaces any earlier content, and it is closed in finally whether or not
 * writing succeeded. ReadHistoryTask reads back exactly this layout.
 */
package com.mivorio.dev316284.app300784;

import android.content.Context;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlSerializer;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Writes a snapshot of the model's history to its private file, on the model's serial executor:
 * <historical-records><historical-record activity="pkg/cls" time="..." weight="..."/>...
 * A write error is logged and the history stays in memory.
 */
final class PersistHistoryTask implements Runnable {

    PersistHistoryTask(ActivityChooserModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        List<HistoricalRecord> records;
        // The copy is a snapshot: records added after this point wait for the next write.
        synchronized (model.instanceLock) {
            records = new ArrayList<HistoricalRecord>(model.historicalRecords);
        }
        FileOutputStream out;
        try {
            // A failed open returns before any stream exists, so the finally block below never
            // closes a null stream.
            out = model.context.openFileOutput(model.historyFileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException e) {
            Log.e(ActivityChooserModel.TAG, "Error writing history file: " + model.historyFileName, e);
            return;
        }
        XmlSerializer serializer = Xml.newSerializer();
        try {
            serializer.setOutput(out, "UTF-8");
            serializer.startDocument("UTF-8", Boolean.TRUE);
            serializer.startTag(null, "historical-records");
            // Each record becomes one empty element, written in list order, oldest first.
            int recordCount = records.size();
            for (int i = 0; i < recordCount; i++) {
                HistoricalRecord record = records.get(i);
                serializer.startTag(null, "historical-record");
                // flattenToString gives the package/class form that
                // ComponentName.unflattenFromString reads back in ReadHistoryTask.
                serializer.attribute(null, "activity", record.activity.flattenToString());
                // String.valueOf produces text that Long.parseLong and Float.parseFloat parse back
                // on reading.
                serializer.attribute(null, "time", String.valueOf(record.time));
                serializer.attribute(null, "weight", String.valueOf(record.weight));
                serializer.endTag(null, "historical-record");
            }
            serializer.endTag(null, "historical-records");
            serializer.endDocument();
        } catch (IOException e) {
            Log.e(ActivityChooserModel.TAG, "Error writing history file: " + model.historyFileName, e);
        } finally {
            // A failure while closing is ignored, because the write has already finished or
            // already been logged.
            try {
                out.close();
            } catch (IOException e) {
            }
        }
    }

    final ActivityChooserModel model;
}

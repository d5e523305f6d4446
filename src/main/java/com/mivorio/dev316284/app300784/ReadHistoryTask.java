/*
 * Loads the history records that PersistHistoryTask wrote and merges them into the model. Parsing
 * fills a local list without holding the lock, so a file that fails part way adds nothing. Only a
 * complete parse is inserted under instanceLock. The resort is then posted to the model's handler
 * instead of running on this executor thread.
 */
package com.mivorio.dev316284.app300784;

import android.content.ComponentName;
import android.util.Log;
import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the history file written by PersistHistoryTask, on the model's serial executor. The read
 * records go before any chosen since (they are older), then the model resorts on its handler's
 * thread. A missing file means no history yet; a broken file is logged and skipped whole.
 */
final class ReadHistoryTask implements Runnable {

    ReadHistoryTask(ActivityChooserModel model) {
        this.model = model;
    }

    @Override
    public final void run() {
        FileInputStream in;
        try {
            in = model.context.openFileInput(model.historyFileName);
        } catch (FileNotFoundException e) {
            // A missing file returns quietly, with no records added and no resort posted.
            return;
        }
        List<HistoricalRecord> records = new ArrayList<HistoricalRecord>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int type = parser.next();
            // Skips the XML declaration and anything else before the first element. An empty
            // document reaches END_DOCUMENT with a null name, which fails the check below.
            while (type != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
                type = parser.next();
            }
            if (!"historical-records".equals(parser.getName())) {
                throw new XmlPullParserException("History file does not start with historical-records");
            }
            // Only start tags matter; end tags and whitespace between records are passed over. Any
            // element other than historical-record aborts the whole file.
            for (type = parser.next(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type != XmlPullParser.START_TAG) {
                    continue;
                }
                if (!"historical-record".equals(parser.getName())) {
                    throw new XmlPullParserException("Unexpected element " + parser.getName());
                }
                ComponentName activity = ComponentName.unflattenFromString(parser.getAttributeValue(null, "activity"));
                if (activity == null) {
                    throw new XmlPullParserException("Bad activity in history file");
                }
                // A non-numeric or missing time throws NumberFormatException. A missing weight
                // makes Float.parseFloat throw NullPointerException. The RuntimeException catch
                // turns both into a logged skip.
                long time = Long.parseLong(parser.getAttributeValue(null, "time"));
                float weight = Float.parseFloat(parser.getAttributeValue(null, "weight"));
                records.add(new HistoricalRecord(activity, time, weight));
            }
        } catch (XmlPullParserException | IOException | RuntimeException e) {
            Log.e(ActivityChooserModel.TAG, "Error reading history file: " + model.historyFileName, e);
            return;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }

        synchronized (model.instanceLock) {
            // Index 0 puts the file's records ahead of any added since the model started, keeping
            // the list oldest first. For example, file records [A, B] and in-memory [C] give [A,
            // B, C].
            model.historicalRecords.addAll(0, records);
        }
        // updateSortedActivities runs on the handler's thread, after the records are already in
        // the list.
        model.handler.post(new Runnable() {
            @Override
            public void run() {
                model.updateSortedActivities();
            }
        });
    }

    final ActivityChooserModel model;
}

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

    PersistHistoryTask(ActivityChooserModel activitychoosermodel) {
        model = activitychoosermodel;
    }

    @Override
    public final void run() {
        List list;
        synchronized (model.instanceLock) {
            list = new ArrayList(model.historicalRecords);
        }
        FileOutputStream fileoutputstream;
        try {
            fileoutputstream = model.context.openFileOutput(model.historyFileName, Context.MODE_PRIVATE);
        } catch (FileNotFoundException filenotfoundexception) {
            Log.e(ActivityChooserModel.TAG, "Error writing history file: " + model.historyFileName, filenotfoundexception);
            return;
        }
        XmlSerializer xmlserializer = Xml.newSerializer();
        try {
            xmlserializer.setOutput(fileoutputstream, "UTF-8");
            xmlserializer.startDocument("UTF-8", Boolean.valueOf(true));
            xmlserializer.startTag(null, "historical-records");
            int i = list.size();
            for (int j = 0; j < i; j++) {
                HistoricalRecord historicalrecord = (HistoricalRecord)list.get(j);
                xmlserializer.startTag(null, "historical-record");
                xmlserializer.attribute(null, "activity", historicalrecord.activity.flattenToString());
                xmlserializer.attribute(null, "time", String.valueOf(historicalrecord.time));
                xmlserializer.attribute(null, "weight", String.valueOf(historicalrecord.weight));
                xmlserializer.endTag(null, "historical-record");
            }
            xmlserializer.endTag(null, "historical-records");
            xmlserializer.endDocument();
        } catch (IOException ioexception) {
            Log.e(ActivityChooserModel.TAG, "Error writing history file: " + model.historyFileName, ioexception);
        } finally {
            try {
                fileoutputstream.close();
            } catch (IOException ioexception1) {
            }
        }
    }

    final ActivityChooserModel model;
}

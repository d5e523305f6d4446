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

    ReadHistoryTask(ActivityChooserModel activitychoosermodel) {
        model = activitychoosermodel;
    }

    @Override
    public final void run() {
        FileInputStream fileinputstream;
        try {
            fileinputstream = model.context.openFileInput(model.historyFileName);
        } catch (FileNotFoundException filenotfoundexception) {
            return;
        }
        List list = new ArrayList();
        try {
            XmlPullParser xmlpullparser = Xml.newPullParser();
            xmlpullparser.setInput(fileinputstream, "UTF-8");
            int i = xmlpullparser.next();
            while (i != XmlPullParser.START_TAG && i != XmlPullParser.END_DOCUMENT) {
                i = xmlpullparser.next();
            }
            if (!"historical-records".equals(xmlpullparser.getName())) {
                throw new XmlPullParserException("History file does not start with historical-records");
            }
            for (i = xmlpullparser.next(); i != XmlPullParser.END_DOCUMENT; i = xmlpullparser.next()) {
                if (i != XmlPullParser.START_TAG) {
                    continue;
                }
                if (!"historical-record".equals(xmlpullparser.getName())) {
                    throw new XmlPullParserException("Unexpected element " + xmlpullparser.getName());
                }
                ComponentName componentname = ComponentName.unflattenFromString(xmlpullparser.getAttributeValue(null, "activity"));
                if (componentname == null) {
                    throw new XmlPullParserException("Bad activity in history file");
                }
                long l = Long.parseLong(xmlpullparser.getAttributeValue(null, "time"));
                float f = Float.parseFloat(xmlpullparser.getAttributeValue(null, "weight"));
                list.add(new HistoricalRecord(componentname, l, f));
            }
        } catch (XmlPullParserException | IOException | RuntimeException exception) {
            Log.e(ActivityChooserModel.TAG, "Error reading history file: " + model.historyFileName, exception);
            return;
        } finally {
            try {
                fileinputstream.close();
            } catch (IOException ioexception) {
            }
        }

        synchronized (model.instanceLock) {
            model.historicalRecords.addAll(0, list);
        }
        model.handler.post(new Runnable() {
            @Override
            public void run() {
                model.updateSortedActivities();
            }
        });
    }

    final ActivityChooserModel model;
}

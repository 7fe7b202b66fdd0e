// Stand-in for Google Analytics (no network): the analytics instance that makes trackers from an XML config; activity starts and stops are not tracked.
package com.google.android.gms.analytics;

import android.app.Activity;
import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

public class GoogleAnalytics {

    private static GoogleAnalytics instance;
    private static final Logger logger = new Logger();

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        // One instance per application.
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    public static Logger getLogger() {
        return logger;
    }

    /** A tracker set up from an XML config's ga_trackingId entry. */
    public synchronized Tracker newTracker(int configRes) {
        Map<String, String> config = new HashMap<String, String>();
        XmlResourceParser parser = context.getResources().getXml(configRes);
        try {
            String name = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    name = parser.getAttributeValue(null, "name");
                } else if (event == XmlPullParser.TEXT && name != null) {
                    config.put(name, parser.getText().trim());
                } else if (event == XmlPullParser.END_TAG) {
                    name = null;
                }
            }
        } catch (Exception e) {
            Log.w("Analytics", "Unreadable tracker config", e);
        } finally {
            parser.close();
        }
        return new Tracker(config.get("ga_trackingId"));
    }

    /** An activity started. */
    public void reportActivityStart(Activity activity) {
    }

    /** An activity stopped. */
    public void reportActivityStop(Activity activity) {
    }

    /** Writes sent hits to the log when its level is at most INFO (0 verbose, 1 info, 2 warning, 3 error). */
    public static final class Logger {
        private int level = 2;

        public void setLogLevel(int level) {
            this.level = level;
        }

        void log(Map<String, String> hit) {
            if (level <= 1) {
                Log.i("Analytics", "Hit: " + hit);
            }
        }
    }
}

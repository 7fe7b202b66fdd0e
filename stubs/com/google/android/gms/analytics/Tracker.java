// Stand-in for a Google Analytics tracker (no network): sent hits are kept in memory with the tracker's fields and logged.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<String, String>();
    private final List<Map<String, String>> sentHits = new ArrayList<Map<String, String>>();

    Tracker(String trackingId) {
        if (trackingId != null) {
            fields.put("&tid", trackingId);
        }
    }

    /** Sets a field sent with every later hit. */
    public synchronized void set(String key, String value) {
        fields.put(key, value);
    }

    /** Sends a hit: the tracker's fields overlaid with the hit's own. */
    public synchronized void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<String, String>(fields);
        hit.putAll(params);
        sentHits.add(Collections.unmodifiableMap(hit));
        GoogleAnalytics.getLogger().log(hit);
    }

    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<Map<String, String>>(sentHits);
    }
}

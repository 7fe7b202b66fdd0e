// Stand-in for Google Analytics hit builders (no network): each builds the parameter map of one hit.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class e {

    /** Event hit builder. */
    public static class a_2 {
        private final Map<String, String> params = new HashMap<String, String>();

        public a_2 a(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>(params);
            hit.put("&t", "event");
            return hit;
        }
    }

    /** Screen view hit builder. */
    public static class d {
        public Map<String, String> a() {
            Map<String, String> hit = new HashMap<String, String>();
            hit.put("&t", "screenview");
            return hit;
        }
    }
}

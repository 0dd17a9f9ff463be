/*
 * Stand-in for Google Analytics' tracker, which no registry here serves. It keeps its fields and
 * writes each hit that it is sent to android.util.Log under the tag "Analytics".
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class Tracker {

    private final Map<String, String> fields = new HashMap<>();

    Tracker(String trackingId) {
        fields.put("&tid", trackingId);
    }

    public String get(String key) {
        return fields.get(key);
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        // Unlike Google Analytics, which queues each hit for upload, this stub only logs it.
        Log.i("Analytics", hit.toString());
    }
}

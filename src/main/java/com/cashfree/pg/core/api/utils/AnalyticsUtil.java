package com.cashfree.pg.core.api.utils;

import com.cashfree.pg.core.hidden.analytics.UserEvents;

import java.util.Map;
import java.util.TreeMap;

import unnamed.Analytics;

public final class AnalyticsUtil {
    public static final String TAG = "CFAnalytics";

    /** Records the event with its parameters, sorted by name, as one log line under {@link #TAG}. */
    public static void addEvent(UserEvents event, Map<String, String> params) {
        Analytics.getInstance().log(TAG, event.name() + " " + new TreeMap<>(params));
    }
}

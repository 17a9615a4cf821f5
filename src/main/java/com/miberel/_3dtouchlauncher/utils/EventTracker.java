/*
 * Writes each event name to the log at info level under the EventTracker tag; nothing else records
 * it.
 */
package com.miberel._3dtouchlauncher.utils;

import android.util.Log;

public class EventTracker {
    public static void logEvent(String eventName) {
        Log.i("EventTracker", eventName);
    }
}

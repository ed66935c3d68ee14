// Stand-in for the Umeng analytics SDK: only what UmengUtils calls. Maven Central serves the real one
// (com.umeng.umsdk:common), but its classes fail the JVM's bytecode verifier, so it cannot run under
// Robolectric. This one sends nothing; it writes each call and the event values to the log (tag "Umeng").
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.d("Umeng", "onEvent " + eventId);
    }

    public static void onEvent(Context context, String eventId, String label) {
        Log.d("Umeng", "onEvent " + eventId + " " + label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> values) {
        // The TreeMap only sorts the keys for the logged line; Umeng sends the event values
        // instead.
        Log.d("Umeng", "onEventObject " + eventId + " " + new TreeMap<>(values));
    }
}

// Stand-in for the Umeng analytics SDK: only what UmengUtils calls. Maven Central serves the real one
// (com.umeng.umsdk:common), but its classes fail the JVM's bytecode verifier, so it cannot run under
// Robolectric. This one sends nothing; it writes each call and the event values to the log (tag "Umeng").
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    public static void preInit(Context context, String appKey, String channel) {
        Log.d("Umeng", "preInit " + appKey + " " + channel);
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
        // pushSecret is ignored here, whereas Umeng's init passes it to its push service.
        Log.d("Umeng", "init " + appKey + " " + channel + " " + deviceType);
    }
}

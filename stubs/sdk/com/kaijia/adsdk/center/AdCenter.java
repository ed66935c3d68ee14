// Stand-in for the kaijia ad SDK (an ad service that no registry serves): only what CCAdStrategy uses.
package com.kaijia.adsdk.center;

import android.content.Context;
import android.util.Log;

public class AdCenter {
    private static AdCenter sInstance;

    public static AdCenter getInstance(Context context) {
        synchronized (AdCenter.class) {
            if (sInstance == null) {
                sInstance = new AdCenter();
            }
        }
        return sInstance;
    }

    public void init(Context context, String appId) {
        Log.d("AdCenter", "init: " + appId);
    }
}

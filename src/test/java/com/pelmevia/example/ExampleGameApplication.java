/*
 * Application for the example game; onCreate calls WHSdk.init once per process, after super.
 */
package com.pelmevia.example;

import android.app.Application;

import com.pelmevia.sdk.WHSdk;

/** The example game's Application: it starts the SDK. */
public class ExampleGameApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        WHSdk.init(this);
    }
}

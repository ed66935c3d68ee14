/*
 * Gives each SDK test a Robolectric application whose listed static fields are put back to fixed
 * values before and after the test. It also gives helpers the tests combine. setMetaData changes
 * manifest meta-data, which tests do before calling WHSdk.init, and startGame drives WHSdk through
 * init, the activity lifecycle and initActivity. idle and joinThreads let main-looper work and
 * named background work finish before assertions. Results are read from the flags list and from
 * logs, which returns the ShadowLog messages for one tag.
 */
package com.pelmevia.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;

import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.pelmevia.sdk.ad.AdHelper;
import com.pelmevia.sdk.auth.AuthHelper;
import com.pelmevia.sdk.callOtherApp.CallAnotherApp;
import com.pelmevia.sdk.checkName.CheckName;
import com.pelmevia.sdk.update.UpdateHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the SDK as a game does, with the project's singletons reset, and records the flags the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkTestBase {
    protected Application app;
    protected Activity activity;
    /**
     * JUnit builds a new instance for each test, so this list starts empty every time.
     */
    protected final List<String> flags = new ArrayList<>();

    @Before
    public void startClean() throws Exception {
        // Resetting here as well means fields left by whatever ran before, in this class or not,
        // cannot carry an earlier application or activity into this test.
        resetSingletons();
        app = RuntimeEnvironment.getApplication();
        // Cleared so that logs(tag) returns only this test's messages.
        ShadowLog.clear();
        // a device with shared storage, which the storage permission check looks at
        ShadowEnvironment.addExternalDir("external");
    }

    /** Also after each test, so that the example game, which does not extend this, starts clean. */
    @After
    public void resetSingletons() throws Exception {
        // Each row is {declaring class, static field name, value written}. A renamed or removed
        // field makes getDeclaredField throw NoSuchFieldException, which fails every test.
        Object[][] statics = {
                {AdHelper.class, "mInstance", null}, {AdHelper.class, "adStrategy", null},
                {WHSdk.class, "rewardVideoNeedsLoad", true}, {WHSdk.class, "interstitialNeedsLoad", true},
                {WHSdk.class, "sIsTest", false}, {WHSdk.class, "sTestType", 0},
                {CCPaySdk.class, "sInstance", null}, {OnPayObserver.class, "mInst", null},
                {CallAnotherApp.class, "mInstance", null}, {CheckName.class, "mInstance", null},
                {UpdateHelper.class, "mInstance", null}, {AuthHelper.class, "mInstance", null}};
        for (Object[] entry : statics) {
            Field field = ((Class<?>) entry[0]).getDeclaredField((String) entry[1]);
            field.setAccessible(true);
            // The null receiver works because each listed field is static.
            field.set(null, entry[2]);
        }
    }

    /** Changes a {@code <meta-data>} value of the manifest; null removes it. */
    protected void setMetaData(String key, String value) {
        // Edits the package info Robolectric keeps for this application, and metaData must be
        // non-null here.
        android.os.Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        if (value == null) {
            metaData.remove(key);
        } else {
            metaData.putString(key, value);
        }
    }

    /** WHSdk.init, an activity forwarding onCreate/onStart/onResume, then initActivity. */
    protected void startGame() {
        WHSdk.init(app);
        // setup() takes the activity through create, start, postCreate and resume before WHSdk
        // sees it.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        WHSdk.onCreate(activity);
        WHSdk.onStart(activity);
        WHSdk.onResume(activity);
        WHSdk.initActivity(activity, flags::add);
        // Runs what the calls above posted to the main looper, so results delivered there are in
        // place when startGame returns.
        idle();
    }

    protected static void idle() {
        // Runs the tasks due now on the main looper; delayed ones wait until the clock advances.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the SDK's background threads of that name to end. */
    protected static void joinThreads(String name) throws InterruptedException {
        // Only threads alive at this snapshot are joined: one that already ended is skipped, one
        // started later is not waited for, and each join gives up silently after 20 seconds.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals(name)) {
                thread.join(20000);
            }
        }
    }

    /** The messages logged under a tag, in order. */
    protected static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }
}

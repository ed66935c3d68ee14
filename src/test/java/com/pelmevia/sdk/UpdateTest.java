/*
 * Runs WHSdk.checkUpdate against UpdateServer, a local HTTP server that answers with a fixed
 * version code and download address, and checks what the game would see. An offer of version 2
 * gives a toast starting "发现新版本" and a VIEW intent for the address. Version 1, or a port that
 * refuses connections, gives neither and leaves its reason in the UpdateHelper log.
 */
package com.pelmevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import updateserver.UpdateServer;

public class UpdateTest extends SdkTestBase {

    /** Points WH_UPDATE_URL at the port, runs WHSdk.checkUpdate and waits for its answer. */
    private void checkUpdateAt(int port) throws Exception {
        setMetaData("WH_UPDATE_URL", "http://127.0.0.1:" + port + "/update");
        WHSdk.init(app);
        activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Empties the started-activity queue, so that a test's later getNextStartedActivity sees
        // only what checkUpdate starts.
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what the activity's start left
        }
        WHSdk.checkUpdate(activity);
        // The check runs on a thread named UpdateHelper. After the join, idle runs what that
        // thread left on the main looper, so the toast and the intent exist before the assertions.
        joinThreads("UpdateHelper");
        idle();
    }

    /** The same against an update server that offers that version; returns the port it had. */
    private int checkUpdateAgainst(int versionCode, String downloadUrl) throws Exception {
        HttpServer server = UpdateServer.start(0, versionCode, downloadUrl);
        int port = server.getAddress().getPort();
        try {
            checkUpdateAt(port);
        } finally {
            // Stopping in finally frees the port even when the check throws. The second test then
            // reuses that port, knowing nothing listens on it.
            server.stop(0);
        }
        return port;
    }

    @Test
    public void aNewerVersionIsOfferedForDownload() throws Exception {
        // The log in the other test shows the installed version code as 1, so 2 is newer.
        checkUpdateAgainst(2, "http://127.0.0.1/game-2.apk");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("发现新版本"));
        Intent download = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, download.getAction());
        assertEquals(Uri.parse("http://127.0.0.1/game-2.apk"), download.getData());
        assertTrue((download.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theSameVersionOrNoServerOffersNothing() throws Exception {
        int port = checkUpdateAgainst(1, "http://127.0.0.1/game-1.apk");
        // the stopped server's port now refuses
        checkUpdateAt(port);
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Both runs write to one log, since it is cleared only before the test. Entry 0 is the
        // first run's same-version line and entry 1 is the refused connection; each message is
        // also passed so that a failure shows the actual text.
        assertTrue(logs("UpdateHelper").get(0), logs("UpdateHelper").get(0).startsWith("checkUpdate: 1 -> 1"));
        assertTrue(logs("UpdateHelper").get(1), logs("UpdateHelper").get(1).contains("ConnectException"));
    }
}

/*
 * Boots the example game under Robolectric and acts as host for anything the SDK starts. It then
 * checks that the game received the expected ad, pay, name, store and exit answers.
 */
package com.pelmevia.example;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.garnorio.ccpay.app.SingleOrderActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

/**
 * Runs the example game under Robolectric, the Android host here, and prints what the game receives:
 * mvn -q test -Dtest=ExampleGameTest
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleGameApplication.class)
public class ExampleGameTest {

    @Test
    public void playTheExampleGame() {
        ShadowEnvironment.addExternalDir("external"); // the device's shared storage
        ExampleGameActivity game = Robolectric.buildActivity(ExampleGameActivity.class).setup().get();
        // Runs callbacks posted to the main looper during onCreate before looking at started
        // activities.
        shadowOf(Looper.getMainLooper()).idle();
        // The host opens what the SDK started; the CC pay page answers the order.
        Intent started;
        while ((started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            System.out.println("host <- SDK: start " + started);
            if (started.getComponent() != null
                    && SingleOrderActivity.class.getName().equals(started.getComponent().getClassName())) {
                // Only the CC pay page is launched; other starts are printed and skipped.
                Robolectric.buildActivity(SingleOrderActivity.class, started).setup();
            }
        }
        // A second idle delivers what the pay page posted back.
        shadowOf(Looper.getMainLooper()).idle();

        List<String> received = game.received;
        // Flags are checked for presence, not order. "app store opened: false" holds because no
        // store is registered for the market link here.
        for (String flag : new String[]{"Reward$LoadComplete", "RewardSuccess", "Reward$Close",
                "Interstitial$Close", "PayUnlockChapter$PayFail", "name Player1 legal: true",
                "app store opened: false", "exit: gameExit"}) {
            assertTrue(flag + " in " + received, received.contains(flag));
        }
    }
}

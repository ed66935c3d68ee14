/*
 * Example host Activity. onCreate forwards its own creation and registers receive as the flag
 * callback. It then triggers reward and interstitial ads, a payment, a name check, an app store
 * jump and an exit in one pass. Every other lifecycle override calls super first and then the
 * same-named WHSdk method. All answers, flags and callbacks alike, land in received in arrival
 * order.
 */
package com.pelmevia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.pelmevia.sdk.WHSdk;

import java.util.ArrayList;
import java.util.List;

/** The example game's Activity: it forwards its lifecycle to WHSdk and uses each SDK feature once. */
public class ExampleGameActivity extends Activity {
    /** Every flag and answer the game got from the SDK, in order. */
    public final List<String> received = new ArrayList<>();

    /**
     * Prints each answer for the console run and appends it to received, which ExampleGameTest
     * inspects.
     */
    private void receive(String what) {
        System.out.println("game <- SDK: " + what);
        received.add(what);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creation is forwarded first, and receive is registered before any feature call, so flags
        // from the calls below have a callback to reach.
        WHSdk.onCreate(this);
        WHSdk.initActivity(this, this::receive);
        WHSdk.showRewardVideoAd(this);
        WHSdk.showInterstitialAd(this);
        WHSdk.onPay(this, "gold_100", "100 gold", "6", "100");
        // The lambdas label each answer so received tells them apart from plain flags.
        WHSdk.checkNameIsLegal(this, "Player1", isLegal -> receive("name Player1 legal: " + isLegal));
        WHSdk.gotoAppStore(this, isOpen -> receive("app store opened: " + isOpen));
        WHSdk.exitGame(this, mode -> receive("exit: " + mode));
    }

    @Override
    protected void onStart() {
        super.onStart();
        WHSdk.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        WHSdk.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        WHSdk.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        WHSdk.onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WHSdk.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        WHSdk.onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        WHSdk.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        WHSdk.onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the request code is forwarded; the permissions and grant results are dropped.
        WHSdk.onRequestPermissionsResult(this, requestCode);
    }
}

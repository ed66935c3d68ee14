/*
 * Exercises WHSdk's public entry points with the unchanged manifest, where the channel is "CC".
 * The effects are read back from the SDK's WHSdk_SP preferences, log lines grouped by tag, the
 * permission requests Robolectric records on each activity, and string resources. Privacy consent,
 * stored as KEY_IS_PRIVACY, decides whether analytics gets only preInit or also init. Storage
 * permission requests go out with code 1000 and then 2000. Device and game user ids must come back
 * unchanged on repeated calls.
 */
package com.pelmevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;

import com.pelmevia.sdk.ad.AdHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

public class WHSdkTest extends SdkTestBase {

    private SharedPreferences sdkPreferences() {
        // Opens the SDK's own preferences file, so the file name and the KEY_IS_PRIVACY key must
        // match what WHSdk writes.
        return app.getSharedPreferences("WHSdk_SP", Context.MODE_PRIVATE);
    }

    @Test
    public void startUpPreInitialisesAnalyticsAndInitialisesItOnceConsentIsStored() {
        // No consent is stored yet, because the test starts with fresh preferences.
        WHSdk.init(app);
        assertEquals("CC", WHSdk.getChannel());
        // the strategy's initApplication ran: it starts the CC pay SDK with the application
        assertTrue(logs("CCPaySdk").contains("onCreate " + app));
        // Exact list equality: before consent, analytics gets preInit and nothing else.
        assertEquals(List.of("preInit demo_umeng_app_key CC"), logs("Umeng"));

        // commit writes synchronously, so the second init already sees the consent.
        sdkPreferences().edit().putBoolean("KEY_IS_PRIVACY", true).commit();
        WHSdk.init(app);
        // The trailing 1 is the device type argument that init was given.
        assertTrue(logs("Umeng").contains("init demo_umeng_app_key CC 1"));
    }

    @Test
    public void setAgreePrivacyStoresConsentAndInitialisesAnalytics() {
        WHSdk.init(app);
        // One call both stores consent and initialises analytics, with no second WHSdk.init.
        WHSdk.setAgreePrivacy(app);
        assertTrue(sdkPreferences().getBoolean("KEY_IS_PRIVACY", false));
        assertTrue(logs("Umeng").contains("init demo_umeng_app_key CC 1"));
    }

    @Test
    public void initActivityAsksPermissionsStoresConsentAndLogsIntoPay() throws Exception {
        startGame();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // 1000 marks the first request, which asks for read access to shared storage.
        assertEquals(1000, request.requestCode);
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        // startGame alone leaves consent stored, although setAgreePrivacy is never called.
        assertTrue(sdkPreferences().getBoolean("KEY_IS_PRIVACY", false));
        joinThreads("UpdateHelper");
        // The thread is joined first, so the count covers everything it logged.
        assertEquals(1, logs("UpdateHelper").size());
        // Sign-in uses the game user id from Mobutil, and the line under this tag reports that
        // same id.
        assertTrue(logs("虫虫测试").contains("onLoginSuccess: " + Mobutil.getGameUserId(activity)));
    }

    @Test
    public void permissionsAskForStorageAndReturnTheStrategysAnswer() {
        WHSdk.init(app);
        activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        // Robolectric grants no permission by default, so the check fails and a request goes out.
        assertFalse(WHSdk.checkPermissions(activity));
        // Answering request 1000 returns null and asks again, this time with code 2000.
        assertNull(WHSdk.onRequestPermissionsResult(activity, 1000));
        assertEquals(2000, shadowOf(activity).getLastRequestedPermission().requestCode);
        // write access still denied after the second request: it is not asked for again
        activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WHSdk.onRequestPermissionsResult(activity, 2000);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        // Once both storage permissions are granted, neither the check nor the answer to 1000 asks
        // again.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        WHSdk.checkPermissions(activity);
        WHSdk.onRequestPermissionsResult(activity, 1000);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void textsComeFromTheStringResources() {
        WHSdk.init(app);
        assertEquals(app.getString(R.string.wh_sdk_age_tip_8), WHSdk.getAgeTip8());
        assertEquals(app.getString(R.string.wh_sdk_age_tip_12), WHSdk.getAgeTip12());
        assertEquals(app.getString(R.string.wh_sdk_age_tip_16), WHSdk.getAgeTip16());
        assertEquals(app.getString(R.string.wh_sdk_play_game_advice), WHSdk.getPlayGameAdvice());
        assertEquals(app.getString(R.string.wh_sdk_privacy_title), WHSdk.getPrivacyTitle());
        assertEquals(app.getString(R.string.wh_sdk_privacy_content), WHSdk.getPrivacyContent());
        assertEquals(app.getString(R.string.wh_sdk_use_clauses), WHSdk.getUseClauses());
        assertEquals(app.getString(R.string.wh_sdk_privacy_policy), WHSdk.getPrivacyPolicy());
        assertEquals(app.getString(R.string.wh_sdk_age), WHSdk.getAge());
        // getText takes any resource id and returns the same string as the named getter.
        assertEquals(app.getString(R.string.wh_sdk_privacy_title), WHSdk.getText(R.string.wh_sdk_privacy_title));

        // A channel other than CC, set before a new init, switches the advice to the text without
        // customer service.
        setMetaData("WH_CHANNEL", "xiaomi");
        WHSdk.init(app);
        assertEquals(app.getString(R.string.wh_sdk_play_game_advice_no_customer_service), WHSdk.getPlayGameAdvice());
    }

    @Test
    public void channelAndExit() {
        startGame();
        assertEquals("CC", WHSdk.getChannel());
        // AdHelper reports the same channel as WHSdk.
        assertEquals("CC", AdHelper.getInstance(activity).getSDKChannel());
        List<String> modes = new ArrayList<>();
        WHSdk.exitGame(activity, modes::add);
        // Exactly one callback, with the mode "gameExit".
        assertEquals(List.of("gameExit"), modes);
    }

    @Test
    public void deviceIdIsStableAndKeptInSharedStorage() {
        activity = Robolectric.buildActivity(android.app.Activity.class).setup().get();
        String deviceId = Mobutil.getDeviceId(activity);
        assertEquals(deviceId, Mobutil.getDeviceId(activity));
        // without the cached preference the id is read back from the file under Downloads
        app.getSharedPreferences("device_info", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals(deviceId, Mobutil.getDeviceId(activity));

        String gameUserId = Mobutil.getGameUserId(activity);
        // The id is 32 lowercase hex digits, and the next call returns the same value.
        assertTrue(gameUserId, gameUserId.matches("[0-9a-f]{32}"));
        assertEquals(gameUserId, Mobutil.getGameUserId(activity));
    }

    @Test
    public void analyticsEventsReachUmengWithTheirValues() {
        startGame();
        // The arguments map to money, item and number: ("6", "gold", "100") is logged as
        // {item=gold, money=6, number=100}, with the keys in sorted order.
        WHSdk.onEventBuy("6", "gold", "100");
        // The arguments map to money=6, coin=600 and pay=wechat.
        WHSdk.onEventPay("6", "600", "wechat");
        // The first argument becomes the event id itself, level_3, and label, status and time are
        // its values.
        WHSdk.onEventLevel("level_3", "tower", "finish", "120");
        WHSdk.showRewardVideoAd(activity);
        // Runs the posted ad callbacks, so that the load and show events are logged.
        idle();
        WHSdk.gotoAppStore(activity, isOpen -> { });
        WHSdk.exitGame(activity, mode -> { });
        List<String> events = logs("Umeng");
        // contains() checks each expected line but not the order in which the lines came.
        for (String event : new String[]{"onEventObject buy {item=gold, money=6, number=100}",
                "onEventObject pay {coin=600, money=6, pay=wechat}",
                "onEventObject level_3 {label=tower, status=finish, time=120}",
                "onEvent ad_reword_video load", "onEvent ad_reword_video show",
                "onEvent goto_app_store", "onEvent exit_game"}) {
            assertTrue(event + " in " + events, events.contains(event));
        }
    }
}

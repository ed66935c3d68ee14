/*
 * Robolectric tests of WHSdk's ad flow, read through the flags the game receives and the load
 * calls the ad classes log. They cover reward and interstitial runs, load failures and the
 * half-screen interstitial. They also cover the 4399 channel's reload flags, rotation of saved ad
 * ids and the test mode without a strategy.
 */
package com.pelmevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelmevia.sdk.ad.AdHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class AdJobsTest extends SdkTestBase {
    /**
     * The order of flags from one full reward video run, from load to close.
     */
    private static final List<String> REWARD_FLAGS = List.of("Reward$LoadComplete", "Reward$Show",
            "Reward$VideoComplete", "RewardSuccess", "Reward$Close");

    @Test
    public void rewardVideoLoadsShowsAndRewardsEveryTime() {
        startGame();
        WHSdk.showRewardVideoAd(activity);
        idle();
        assertEquals(REWARD_FLAGS, flags);

        flags.clear();
        WHSdk.showRewardVideoAd(activity);
        idle();
        assertEquals(REWARD_FLAGS, flags);
        // Each show loads anew with the meta-data reward id, so two runs log two loads.
        assertEquals(List.of("load: demo_reward_video_id", "load: demo_reward_video_id"), logs("KjRewardVideoAD"));
    }

    @Test
    public void interstitialLoadsAndShowsWithTheMetaDataId() {
        startGame();
        WHSdk.showInterstitialAd(activity);
        idle();
        assertEquals(List.of("Interstitial$LoadComplete", "Interstitial$Show", "Interstitial$VideoComplete",
                "Interstitial$Close"), flags);
        assertEquals(List.of("load: demo_interstitial_id"), logs("KjInterstitialAd"));
    }

    @Test
    public void failedLoadsReachTheGameWithTheirMessage() {
        // Emptied ids make both loads fail. The failures arrive as Kind$Failed$message, in call
        // order.
        setMetaData("WH_AD_REWARD_VIDEO_ID", "");
        setMetaData("WH_AD_INTERSTITIAL_ID", "");
        startGame();
        WHSdk.showRewardVideoAd(activity);
        WHSdk.showInterstitialAd(activity);
        idle();
        assertEquals(List.of("Reward$Failed$no reward video ad id", "Interstitial$Failed$no interstitial ad id"), flags);
    }

    @Test
    public void halfScreenInterstitialLoadsAndShowsBesideTheFullOne() {
        startGame();
        // the full interstitial, loaded first, is shown on its LoadComplete after the half one has loaded
        AdHelper.getInstance(activity).loadInterstitialAd(activity);
        WHSdk.loadHalfInterstitialAd(activity);
        idle();
        assertEquals(List.of("Interstitial$LoadComplete", "HalfInterstitial$LoadComplete", "Interstitial$Show",
                "Interstitial$VideoComplete", "Interstitial$Close"), flags);
        flags.clear();
        WHSdk.showHalfInterstitialAd(activity);
        idle();
        assertEquals(List.of("HalfInterstitial$Show", "HalfInterstitial$VideoComplete", "HalfInterstitial$Close"), flags);
    }

    @Test
    public void channel4399ShowsOncePerLoadAndAFailureLoadsAgain() {
        // Under channel 4399, a show clears rewardVideoNeedsLoad and a plain load only reports
        // LoadComplete. Any Failed flag passed to WHSDKCall sets the matching needs-load flag
        // again.
        setMetaData("WH_CHANNEL", "4399");
        startGame();
        WHSdk.showRewardVideoAd(activity);
        idle();
        assertEquals(REWARD_FLAGS, flags);
        assertFalse(WHSdk.rewardVideoNeedsLoad);

        // a second load is not shown by itself
        flags.clear();
        AdHelper.getInstance(activity).loadRewardVideoAd(activity);
        idle();
        assertEquals(List.of("Reward$LoadComplete"), flags);

        // Cleared by hand so the assertion below proves the failure set it.
        WHSdk.interstitialNeedsLoad = false;
        WHSdk.WHSDKCall(activity, "Reward$Failed$err");
        WHSdk.WHSDKCall(activity, "Interstitial$Failed$err");
        assertTrue(WHSdk.rewardVideoNeedsLoad);
        assertTrue(WHSdk.interstitialNeedsLoad);
    }

    @Test
    public void otherChannelsKeepTheFlagsOnFailure() {
        startGame();
        // Same setup as the 4399 case, but without that channel the failure leaves the flag
        // cleared.
        WHSdk.rewardVideoNeedsLoad = false;
        WHSdk.WHSDKCall(activity, "Reward$Failed$err");
        assertFalse(WHSdk.rewardVideoNeedsLoad);
    }

    @Test
    public void adIdsRotateOverTheSavedListAndWrapRound() {
        // commit writes synchronously, so both saved entries exist before startGame. The second
        // entry has no reward id, and three shows load i1, i2, then i1 again, wrapping after the
        // last entry.
        app.getSharedPreferences("WHSdk_SP", Context.MODE_PRIVATE).edit().putString("KEY_AD",
                "[{\"reward_video_ad_id\":\"r1\",\"interstitial_ad_id\":\"i1\"},{\"interstitial_ad_id\":\"i2\"}]").commit();
        startGame();
        for (int i = 0; i < 3; i++) {
            WHSdk.showInterstitialAd(activity);
            idle();
        }
        assertEquals(List.of("load: i1", "load: i2", "load: i1"), logs("KjInterstitialAd"));
    }

    @Test
    public void testModeSendsFakeEventsWithoutAStrategy() throws Exception {
        // With the strategy meta-data removed, test mode toasts at once but sends its events
        // later, which is why awaitFlags polls.
        setMetaData("WH_AD_STRATEGY", null);
        startGame();
        WHSdk.setTest(true);
        WHSdk.setTestType(WHSdk.TEST_REWARD_VIDEO_AD_SKIP);
        WHSdk.showRewardVideoAd(activity);
        assertEquals("show reward video ad", ShadowToast.getTextOfLatestToast());
        awaitFlags(2);
        assertEquals(List.of("Reward$Show", "Reward$Close"), flags);

        WHSdk.setTestType(WHSdk.TEST_INTERSTITIAL_AD_LOAD_FAIL);
        WHSdk.showInterstitialAd(activity);
        assertEquals("show interstitial ad", ShadowToast.getTextOfLatestToast());
        awaitFlags(3);
        // Index 2 because the reward run already left two flags.
        assertEquals("Interstitial$Failed$test err", flags.get(2));
    }

    /**
     * Polls up to 100 times, 50 ms apart (about 5 s), idling the main looper each time. On timeout
     * it returns silently, leaving the next assertion to fail.
     */
    private void awaitFlags(int count) throws InterruptedException {
        for (int i = 0; i < 100 && flags.size() < count; i++) {
            Thread.sleep(50);
            idle();
        }
    }
}

/*
 * Adapts an ad SDK and a payment SDK to the AdStrategy interface. Reward video and two kinds of
 * interstitial ads go through the Kj ad classes, while payment and every lifecycle call are
 * forwarded to CCPaySdk and CCPayStrategy. init must run first, because it opens the
 * SharedPreferences that the config reading and the ad id rotation depend on. A background thread
 * downloads a JSON array of ad ids named after the package into those preferences, and readAdInfo
 * turns it into two id lists. Each reward or interstitial load then takes the next id from its
 * list and stores a per-list index, so the rotation carries on across launches.
 */
package com.pelmevia.sdk.ad.cc;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.kaijia.adsdk.AdCustomController;
import com.kaijia.adsdk.Interface.KjInterstitialFullScreenVideoADListener;
import com.kaijia.adsdk.Interface.RewardVideoADListener;
import com.kaijia.adsdk.Tools.KjInterstitialFullScreenVideoAd;
import com.kaijia.adsdk.Tools.KjRewardVideoAD;
import com.kaijia.adsdk.center.AdCenter;
import com.garnorio.ccpay.sdk.CCPaySdk;
import com.pelmevia.sdk.Mobutil;
import com.pelmevia.sdk.ad.AdHelper;
import com.pelmevia.sdk.ad.AdStrategy;
import com.pelmevia.sdk.ad.ExitGameCallBack;
import com.pelmevia.sdk.ad.OnHalfInterstitialCallback;
import com.pelmevia.sdk.ad.OnInterstitialCallback;
import com.pelmevia.sdk.ad.OnPayCallBack;
import com.pelmevia.sdk.ad.OnRewardAdCallback;
import com.pelmevia.sdk.ad.PermissionsCheck;
import com.pelmevia.sdk.callOtherApp.CheckAppCallBack;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class CCAdStrategy implements AdStrategy {

    static String TAG = "虫虫测试";
    /**
     * KEY_AD holds the raw downloaded JSON config. The two CURRENT keys hold the last used index
     * into the reward and interstitial id lists, where -1 means none has been used yet, so the
     * next pick is index 0.
     */
    private static final String KEY_AD = "KEY_AD", KEY_AD_CURRENT = "KEY_AD_CURRENT",
            KEY_INTERSTITIAL_AD_CURRENT = "KEY_INTERSTITIAL_AD_CURRENT";
    private static CCAdStrategy mInstance;
    int READ_PHONE_STATE = 1;
    /**
     * Null until init runs. readAdInfo and getNetFile check for that. getAdId touches it only when
     * a list is non-empty, and only readAdInfo fills the lists, after the preferences exist.
     */
    private SharedPreferences mSharedPreferences;

    /**
     * Lazily creates the single shared instance under a lock on AdHelper.class, so concurrent
     * first calls receive the same object.
     */
    public static CCAdStrategy getInstance() {
        synchronized (AdHelper.class) {
            if (mInstance == null) {
                mInstance = new CCAdStrategy();
            }
        }
        return mInstance;
    }

    private AdCustomController customController;
    private AdCenter mAdCenter;//聚合广告对象


    /**
     * Static hook for the Application stage. It only logs the ids and starts CCPaySdk with the
     * application; the ad SDK is set up later in init.
     */
    public static void initApplication(Application application, String appId, String sdkAppId) {
        Log.d(TAG, "initApplication: " + appId + "  " + sdkAppId);
        CCPaySdk.getInstance().onCreate(application);
    }

    @Override
    public void init(Activity activity, String appId, String sdkAppId) {
        mSharedPreferences = activity.getSharedPreferences("WHSdk_SP", Context.MODE_PRIVATE);
        // First pass over whatever config an earlier launch stored, so ids can rotate before the
        // network fetch below finishes, or when it fails.
        readAdInfo();
        Context applicationContext = activity.getApplicationContext();
        mAdCenter = AdCenter.getInstance(applicationContext);//获得SDK的实例
        mAdCenter.init(applicationContext, appId);//初始化SDK
        testToast(activity, appId);


        // fetch the ad id config in the background, then reload it on the UI thread
        new Thread() {
            @Override
            public void run() {
                super.run();
                // Blocks this worker thread on the HTTP request. Any config it stores is then
                // parsed on the UI thread, so the id lists are rebuilt there rather than on the
                // worker.
                getNetFile(activity.getApplicationContext());
                if (null != activity) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            readAdInfo();
                        }
                    });
                }
            }
        }.start();
        Log.d(TAG, "init: ");

        // The payment SDK is set up with the game user id that Mobutil gives for this activity.
        CCPayStrategy.getInstance().initPaySDK(activity, Mobutil.getGameUserId(activity));
    }

    @Override
    public void onPay(Activity activity, String productId, String productName, String price, String point, OnPayCallBack onPayCallBack) {
        // The current time in milliseconds, as a string, is passed as the first string argument,
        // so two calls within the same millisecond pass the same value.
        CCPayStrategy.getInstance().onPaySingleGame(activity, System.currentTimeMillis() + "", productId, productName, price, point, onPayCallBack);
    }

    @Override
    public PermissionsCheck onRequestPermissionsResult(Context context, int requestCode) {
        Log.d(TAG, "onRequestPermissionsResult: " + requestCode);

        // Every request code is only logged, and null is returned.
        return null;

    }

    @Override
    public boolean checkAndRequestPermissions(Activity activity) {
        // Requests nothing and always reports false.
        return false;
    }

    /**
     * Kept between load and show. videoAdClose clears it so that the next load builds a fresh
     * object.
     */
    private KjRewardVideoAD mKjRewardVideoAD;
    private ArrayList<String> mRewardVideoAdIdList = new ArrayList<>();
    private ArrayList<String> mInterstitialAdIdList = new ArrayList<>();

    @Override
    public void loadRewardVideoAd(Activity activity, String rewardVideoAdId, OnRewardAdCallback onRewardAdCallback) {

        // Replaces the caller's id with the next configured reward id when the list has one;
        // otherwise the caller's id is kept.
        rewardVideoAdId = getAdId(mRewardVideoAdIdList, rewardVideoAdId, KEY_AD_CURRENT);
        testToast(activity, "激励视频Id: " + rewardVideoAdId);
        // A new ad object, with the id and callback passed now, is built only when none exists.
        // While one exists, a later load reuses it together with the listener it was created with.
        if (null == mKjRewardVideoAD) {
            mKjRewardVideoAD = new KjRewardVideoAD(activity, rewardVideoAdId, new RewardVideoADListener() {
                @Override
                public void videoAdFailed(String errorMsg) {
                    if (null != onRewardAdCallback) {
                        // The SDK supplies only a message, so 0 is always passed as the error
                        // code.
                        onRewardAdCallback.onAdFail(0, errorMsg);
                    }
                }

                @Override
                public void videoLoadSuccess() {

                }

                @Override
                public void videoCached() {
                    if (null != onRewardAdCallback) {
                        onRewardAdCallback.onAdLoadSuccess();
                    }
                }

                @Override
                public void videoADShow() {
                    if (null != onRewardAdCallback) {
                        onRewardAdCallback.onAdShow();
                    }
                }

                @Override
                public void videoPlayComplete() {
                    if (null != onRewardAdCallback) {
                        onRewardAdCallback.onAdVideoPlayComplete();
                    }
                }

                @Override
                public void videoRewardVerify() {
                    if (null != onRewardAdCallback) {
                        onRewardAdCallback.onReward();
                    }
                }

                @Override
                public void videoAdClose() {
                    if (null != onRewardAdCallback) {
                        onRewardAdCallback.onAdClose();
                    }
                    // Destroys and drops the ad after it closes, so showRewardVideoAd does nothing
                    // until another load.
                    mKjRewardVideoAD.destroy();
                    mKjRewardVideoAD = null;
                }

                @Override
                public void videoADClick() {
                    if (null != onRewardAdCallback) {
                        onRewardAdCallback.onAdClick();
                    }
                }
            }, false);//创建激励视频对象
        }
        // Runs on every call, including when an existing object is reused.
        mKjRewardVideoAD.load();//加载激励视频广告
    }

    @Override
    public void showRewardVideoAd(Activity activity, OnRewardAdCallback onRewardAdCallback) {
        // Without a prior load this does nothing, and the callback is never invoked.
        if (null != mKjRewardVideoAD) {
            mKjRewardVideoAD.show();//播放广告
        }
    }

    @Override
    public void loadInterstitialAd(Activity activity, String interstitialAdId, OnInterstitialCallback onInterstitialCallback) {

        interstitialAdId = getAdId(mInterstitialAdIdList, interstitialAdId, KEY_INTERSTITIAL_AD_CURRENT);
        testToast(activity, "插屏Id: " + interstitialAdId);

        // Each load replaces the previous interstitial object, so show plays the most recently
        // loaded one.
        kjInterstitialAd = new KjInterstitialFullScreenVideoAd(activity, interstitialAdId, new KjInterstitialFullScreenVideoADListener() {
            @Override
            public void onAdLoadComplete() {
                if (null != onInterstitialCallback) {
                    onInterstitialCallback.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdShow() {
                if (null != onInterstitialCallback) {
                    onInterstitialCallback.onAdShow();
                }
            }

            @Override
            public void onAdDismiss() {
                if (null != onInterstitialCallback) {
                    onInterstitialCallback.onAdClose();
                }
            }

            @Override
            public void onAdClick() {
                if (null != onInterstitialCallback) {
                    onInterstitialCallback.onAdClick();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (null != onInterstitialCallback) {
                    // As with reward video, 0 is always passed as the error code alongside the SDK
                    // message.
                    onInterstitialCallback.onAdFail(0, errorMsg);
                }
            }

            @Override
            public void onVideoComplete() {
                if (null != onInterstitialCallback) {
                    onInterstitialCallback.onAdVideoPlayComplete();
                }
            }
        });
        kjInterstitialAd.loadInterstitialAd(); //加载插屏广告
    }

    private KjInterstitialFullScreenVideoAd kjInterstitialAd;

    /**
     * 展示插屏广告
     *
     * @param activity
     */
    @Override
    public void showInterstitialAd(Activity activity, OnInterstitialCallback onInterstitialCallback) {
        if (null != kjInterstitialAd) {
            kjInterstitialAd.showInterstitialAd();
        }
    }

    /**
     * Held apart from kjInterstitialAd, so a half interstitial and a full one can be loaded at the
     * same time.
     */
    private KjInterstitialFullScreenVideoAd kjHalfInterstitialAd;

    @Override
    public void loadHalfInterstitialAd(Activity activity, String halfInterstitialAdId, OnHalfInterstitialCallback onHalfInterstitialCallback) {
        Log.d(TAG, "loadHalfInterstitialAd: " + halfInterstitialAdId);
        // Unlike loadInterstitialAd, the given id is used as passed, with no rotation through
        // configured ids.
        kjHalfInterstitialAd = new KjInterstitialFullScreenVideoAd(activity, halfInterstitialAdId, new KjInterstitialFullScreenVideoADListener() {
            @Override
            public void onAdLoadComplete() {
                if (null != onHalfInterstitialCallback) {
                    onHalfInterstitialCallback.onAdLoadSuccess();
                }
            }

            @Override
            public void onAdShow() {
                if (null != onHalfInterstitialCallback) {
                    onHalfInterstitialCallback.onAdShow();
                }
            }

            @Override
            public void onAdDismiss() {
                if (null != onHalfInterstitialCallback) {
                    onHalfInterstitialCallback.onAdClose();
                }
            }

            @Override
            public void onAdClick() {
                if (null != onHalfInterstitialCallback) {
                    onHalfInterstitialCallback.onAdClick();
                }
            }

            @Override
            public void onFailed(String errorMsg) {
                if (null != onHalfInterstitialCallback) {
                    Log.d(CCAdStrategy.TAG, "onFailed: " + errorMsg);
                    onHalfInterstitialCallback.onAdFail(0, errorMsg);
                }
            }

            @Override
            public void onVideoComplete() {
                if (null != onHalfInterstitialCallback) {
                    onHalfInterstitialCallback.onAdVideoPlayComplete();
                }
            }
        });
        kjHalfInterstitialAd.loadInterstitialAd(); //加载插屏广告

    }

    @Override
    public void showHalfInterstitialAd(Activity activity, OnHalfInterstitialCallback onHalfInterstitialCallback) {
        if (null != kjHalfInterstitialAd) {
            kjHalfInterstitialAd.showInterstitialAd();

        } else {
            // Only logs; the callback receives no failure notice.
            Log.d("展示广告失败", "kjHalfInterstitialAd: 是空的");
        }
    }

    // rotates through the configured ad ids, each list with its own index under keyCurrent, falling
    // back to the given id
    private String getAdId(ArrayList<String> adIdList, String adId, String keyCurrent) {
        if (!adIdList.isEmpty()) {
            // The stored value is the last index used, so adding 1 advances. With nothing stored,
            // -1 + 1 gives 0.
            int currentIndex = mSharedPreferences.getInt(keyCurrent, -1) + 1;
            // Wraps around, and also copes with an index left over from a longer list. With 3 ids
            // and a stored 2, 3 % 3 = 0 picks the first id again.
            currentIndex %= adIdList.size();
            String configuredAdId = adIdList.get(currentIndex);
            // readAdInfo adds only non-empty ids, so this normally passes. If it fails, the index
            // is not saved and the same slot is tried on the next call.
            if (!TextUtils.isEmpty(configuredAdId)) {
                adId = configuredAdId;
                // apply writes to disk in the background, but the in-memory value changes at once,
                // so an immediate second call still advances.
                mSharedPreferences.edit().putInt(keyCurrent, currentIndex).apply();
            }
        }
        return adId;
    }

    /**
     * Rebuilds both id lists from the stored JSON array. For example,
     * [{"reward_video_ad_id":"r1","interstitial_ad_id":"i1"},{"reward_video_ad_id":"r2"}] gives
     * rewards r1, r2 and interstitials i1.
     */
    private void readAdInfo() {
        if (null == mSharedPreferences) return;
        // Cleared first, so a reload after a fetch, or after a 404 emptied the config, leaves no
        // stale ids.
        mRewardVideoAdIdList.clear();
        mInterstitialAdIdList.clear();
        String adConfig = mSharedPreferences.getString(KEY_AD, "");
        if (!TextUtils.isEmpty(adConfig)) {
            try {
                JSONArray jsonArray = new JSONArray(adConfig);
                for (int i = 0, size = jsonArray.length(); i < size; i++) {
                    // Non-object entries give null here and are skipped; a missing key gives an
                    // empty string, which is not added.
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    if (null != jsonObject) {
                        String rewardVideoAdId = jsonObject.optString("reward_video_ad_id"),
                                interstitialAdId = jsonObject.optString("interstitial_ad_id");
                        if (!TextUtils.isEmpty(rewardVideoAdId)) {
                            mRewardVideoAdIdList.add(rewardVideoAdId);
                        }
                        if (!TextUtils.isEmpty(interstitialAdId)) {
                            mInterstitialAdIdList.add(interstitialAdId);
                        }
                    }
                }
            } catch (Exception e) {
                // Malformed JSON is only printed. Entries parsed before the error stay in the
                // lists.
                e.printStackTrace();
            }
        }
    }

    /**
     * Downloads the config named after the package name with a 5 s connect and 12 s read timeout,
     * and stores the body under KEY_AD.
     */
    private void getNetFile(Context context) {

        InputStream inputStream = null;
        HttpURLConnection httpConn = null;
        try {
            URL url = new URL("https://res-game.example/game_ad/" + context.getPackageName() + ".json");
            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setConnectTimeout(5000);
            httpConn.setReadTimeout(12000);
            httpConn.setRequestMethod("GET");
            int responseCode = httpConn.getResponseCode();
            log("getResponseCode: " + responseCode);
            // Any status other than 200 or 404 leaves the stored config untouched, so the previous
            // download stays in use.
            switch (responseCode) {
                case HttpURLConnection.HTTP_OK:
                    inputStream = httpConn.getInputStream();

                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    while ((line = bufferedReader.readLine()) != null) {
                        // Line breaks are dropped while joining; JSON parsing does not need them.
                        stringBuilder.append(line);
                    }
                    log("stringBuilder: " + stringBuilder.toString());
                    if (null != mSharedPreferences) {
                        mSharedPreferences.edit().putString(KEY_AD, stringBuilder.toString()).apply();
                    }
                    break;
                // A missing file clears the config and resets both indexes to -1. readAdInfo then
                // empties the lists, so callers' own ids are used from then on.
                case HttpURLConnection.HTTP_NOT_FOUND:
                    if (null != mSharedPreferences) {
                        mSharedPreferences.edit().putString(KEY_AD, "").apply();
                        mSharedPreferences.edit().putInt(KEY_AD_CURRENT, -1).apply();
                        mSharedPreferences.edit().putInt(KEY_INTERSTITIAL_AD_CURRENT, -1).apply();
                    }
                    break;
            }
        } catch (Exception e) {
            // Network and read errors are only printed. The stored config stays as it was, and the
            // UI thread still re-reads it.
            e.printStackTrace();
        } finally {
            // The stream and connection are released here whether the request succeeded, returned
            // another status or threw.
            if (null != inputStream) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (null != httpConn) {
                try {
                    httpConn.disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes to standard output with the class name as prefix, not to Logcat.
     */
    private void log(String s) {
        System.out.println(CCAdStrategy.class.getSimpleName() + " " + s);
    }

    /**
     * Prints to standard output in the same way as log; no toast is shown, and the context is not
     * used.
     */
    private void testToast(Context context, String s) {
        System.out.println(CCAdStrategy.class.getSimpleName() + " " + s);
    }

    /**
     * This and the lifecycle hooks below forward straight to CCPaySdk, so the host must keep
     * calling them for payment to keep working.
     */
    @Override
    public void attachBaseContext(Application application, Context context) {
        CCPaySdk.getInstance().attachBaseContext(application, context);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
        CCPaySdk.getInstance().onConfigurationChanged(application, configuration);

    }

    @Override
    public void onTerminate() {
        CCPaySdk.getInstance().onTerminate();
    }

    @Override
    public boolean exitGame(Activity activity, ExitGameCallBack exitGameCallBack) {
        // Returns false without calling exitGameCallBack.
        return false;
    }

    @Override
    public void onConfigurationChanged(Activity activity, Configuration configuration) {
        // The activity-level change is passed on as an application-level one, using the activity's
        // Application.
        CCPaySdk.getInstance().onConfigurationChanged(activity.getApplication(), configuration);
    }

    @Override
    public void onCreate(Activity activity) {
        Log.d(TAG, "onCreate: " + activity);
        CCPaySdk.getInstance().onCreate(activity);
    }

    @Override
    public void onResume(Activity activity) {
        CCPaySdk.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        CCPaySdk.getInstance().onPause(activity);
    }

    @Override
    public void onStart(Activity activity) {
        CCPaySdk.getInstance().onStart(activity);
    }

    @Override
    public void onStop(Activity activity) {
        CCPaySdk.getInstance().onStop(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        CCPaySdk.getInstance().onRestart(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        CCPaySdk.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        // New intents reach CCPaySdk through handleIntent.
        CCPaySdk.getInstance().handleIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        CCPaySdk.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public String getSDKChannel() {
        return "CC";
    }

    @Override
    public boolean jumpLeisureSubjectSDK(Activity activity, CheckAppCallBack checkAppCallBack) {
        // Always returns false and never calls checkAppCallBack.
        return false;
    }

}

/*
 * Routes ad, payment, permission, store-jump, exit and lifecycle requests from the host app to an
 * AdStrategy implementation, whose class name is read from the WH_AD_STRATEGY meta-data entry and
 * which is created by reflection. Two strategy objects exist. The static one built by
 * init(Application) serves the static Application hooks and onCreate, onResume and onStart, while
 * the singleton's own instance, built on the first getInstance, serves every instance method. The
 * constructor also builds one listener per ad kind and one for payment, which turn strategy events
 * into strings such as "Reward$Show" for the WHSdkCallback given to setWHSdkCallback. When no
 * strategy loaded, each call returns a default result or does nothing.
 */
package com.pelmevia.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.pelmevia.sdk.callOtherApp.CallAnotherApp;
import com.pelmevia.sdk.callOtherApp.CheckAppCallBack;
import com.pelmevia.sdk.checkName.CheckName;
import com.pelmevia.sdk.checkName.CheckNameCallBack;
import com.pelmevia.sdk.umeng.UmengUtils;
import com.pelmevia.sdk.utils.MetaDataUtils;

import java.lang.reflect.Method;

/**
 * @description: 广告策略的统一入口
 */
public class AdHelper {
    private static final String TAG = AdHelper.class.getSimpleName();
    /**
     * Created lazily by getInstance and never cleared in this class, so one helper lives for the
     * rest of the process.
     */
    private static AdHelper mInstance;
    private Context mContext;
    /**
     * Null when the strategy class could not be loaded or instantiated; every instance method
     * checks it before delegating.
     */
    private AdStrategy mAdStrategy;
    /**
     * Separate static strategy set by init(Application); the static hooks use only this one, so
     * they do nothing until init has created it, even if getInstance already ran.
     */
    private static AdStrategy adStrategy;
    /**
     * Read by the listeners at event time; while it is null, every event string is dropped.
     */
    private WHSdkCallback mWHSdkCallback;
    /**
     * 广告位 ID，从 meta-data 读取
     */
    private String adRewardVideoId;
    private String adInterstitialId;
    private String adHalfInterstitialId;

    /**
     * The lock lets only one of several concurrent first calls build the helper. Only the first
     * caller's activity is used; later arguments are ignored and the existing helper is returned.
     */
    public static AdHelper getInstance(Activity activity) {
        synchronized (AdHelper.class) {
            if (mInstance == null) {
                mInstance = new AdHelper(activity);
            }
        }
        return mInstance;
    }

    /**
     * 进行初始化操作
     * @param application
     */
    public static void init(Application application) {
        try {
            // Any failure here, such as a missing class or method, is only logged; if it happens
            // after newInstance, adStrategy stays set to the new object.
            Class clazz = Class.forName(MetaDataUtils.getMetaDataValue(application, "WH_AD_STRATEGY"));
            adStrategy = (AdStrategy) clazz.newInstance();
            Method method = clazz.getMethod(
                    "initApplication",
                    new Class[]{Application.class, String.class, String.class});
            if (method != null) {
                // Invoked with a null receiver, so initApplication is reached as a static method
                // of the strategy class, given the ad app id and the SDK app id from meta-data.
                method.invoke(null, application, MetaDataUtils.getMetaDataValue(application, "WH_AD_APP_ID"),
                        MetaDataUtils.getMetaDataValue(application, "WH_SDK_APP_ID"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "init: " + e);
        }
    }

    /**
     * Keeps only the application context; the activity itself is used for meta-data reads, the
     * strategy's init and the app-list query below.
     */
    private AdHelper(Activity activity) {
        mContext = activity.getApplicationContext();
        try {
            // Same meta-data key as init(Application), so both strategies are of one class, but
            // this is a new object set up through its own init with the activity.
            Class clazz = Class.forName(MetaDataUtils.getMetaDataValue(activity, "WH_AD_STRATEGY"));
            mAdStrategy = (AdStrategy) clazz.newInstance();
            Log.d(TAG, "类名：" + clazz.toString());
            Log.d(TAG, "类名：" + mAdStrategy);
            mAdStrategy.init(activity, MetaDataUtils.getMetaDataValue(activity, "WH_AD_APP_ID"),
                    MetaDataUtils.getMetaDataValue(activity, "WH_SDK_APP_ID"));
            // Slot ids are read only after init returns; if anything above throws, the empty catch
            // leaves them null and construction still goes on to build the listeners.
            adRewardVideoId = MetaDataUtils.getMetaDataValue(activity, "WH_AD_REWARD_VIDEO_ID");
            adInterstitialId = MetaDataUtils.getMetaDataValue(activity, "WH_AD_INTERSTITIAL_ID");
            adHalfInterstitialId = MetaDataUtils.getMetaDataValue(activity, "WH_AD_HALF_INTERSTITIAL_ID");
            Log.d(TAG, "代码位: " + adRewardVideoId + "  " + adInterstitialId + "   " + adHalfInterstitialId);
        } catch (Exception e) {}

        //激励视频回调监听
        mOnRewardAdCallback = new OnRewardAdCallback() {
            @Override
            public void onReward() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("RewardSuccess");
                }
            }

            // Failure strings carry the message after a second separator, e.g. onAdFail(3,
            // "timeout") sends "Reward$Failed$timeout"; the error code reaches only the log.
            @Override
            public void onAdFail(int errCode, String errMsg) {
                ShowLog("errCode: " + errCode + "   errMsg: " + errMsg);
                Log.i(TAG, "onFail: " + errCode + "; errMsg: " + errMsg);
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Reward$Failed$" + errMsg);
                }
            }

            /**
             * 激励视频被点击
             */
            @Override
            public void onAdClick() {
                Log.i(TAG, "onClick");
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Reward$Click");
                }
            }

            /**
             * 激励视频开始加载
             */
            @Override
            public void onAdLoadStart() {
                // Load start and cancel are only logged; no event string is sent for them.
                Log.i(TAG, "onAdLoadStart");
            }

            /**
             * 激励视频展示
             */
            @Override
            public void onAdShow() {
                Log.i(TAG, "onAdShow");
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Reward$Show");
                }
            }

            /**
             * 激励视频关闭
             */
            @Override
            public void onAdClose() {
                Log.i(TAG, "onAdClose");
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Reward$Close");
                }
            }

            /**
             * 激励视频广告位取消
             */
            @Override
            public void onAdCancel() {
                Log.i(TAG, "onAdCancel");
            }

            /**
             * 激励视频广告位加载完成
             */
            @Override
            public void onAdLoadSuccess() {
                Log.i(TAG, "onAdLoadSuccess  " + mWHSdkCallback);
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Reward$LoadComplete");
                }
            }

            @Override
            public void onAdVideoPlayComplete() {
                Log.d(TAG, "onAdVideoPlayComplete: ");
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Reward$VideoComplete");
                }
            }
        };

        //插页主动关闭监听
        mOnInterstitialCallback = new OnInterstitialCallback() {
            // Sends the same event names as the reward listener under the "Interstitial" prefix;
            // it has no reward event and onAdCancel sends nothing.
            @Override
            public void onAdFail(int errCode, String errMsg) {
                ShowLog(errMsg);
                Log.i(TAG, "onFail: " + errCode + "; errMsg: " + errMsg);
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Interstitial$Failed$" + errMsg);
                }
            }

            @Override
            public void onAdShow() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Interstitial$Show");
                }
            }

            @Override
            public void onAdClick() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Interstitial$Click");
                }
            }

            @Override
            public void onAdClose() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Interstitial$Close");
                }
            }

            @Override
            public void onAdCancel() {

            }

            @Override
            public void onAdLoadSuccess() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Interstitial$LoadComplete");
                }
            }

            @Override
            public void onAdVideoPlayComplete() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("Interstitial$VideoComplete");
                }
            }
        };
        //半屏主动关闭监听
        mOnHalfInterstitialCallback = new OnHalfInterstitialCallback() {
            // Mirrors the interstitial listener with the "HalfInterstitial" prefix, e.g. a failure
            // "no fill" becomes "HalfInterstitial$Failed$no fill".
            @Override
            public void onAdFail(int errCode, String errMsg) {
                ShowLog(errMsg);
                Log.i(TAG, "onFail: " + errCode + "; errMsg: " + errMsg);
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("HalfInterstitial$Failed$" + errMsg);
                }
            }

            @Override
            public void onAdShow() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("HalfInterstitial$Show");
                }
            }

            @Override
            public void onAdClick() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("HalfInterstitial$Click");
                }
            }

            @Override
            public void onAdClose() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("HalfInterstitial$Close");
                }
            }

            @Override
            public void onAdCancel() {

            }

            @Override
            public void onAdLoadSuccess() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("HalfInterstitial$LoadComplete");
                }
            }

            @Override
            public void onAdVideoPlayComplete() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("HalfInterstitial$VideoComplete");
                }
            }
        };
        //支付回调监听
        mOnPayCallBack = new OnPayCallBack() {
            // Payment results go out under the "PayUnlockChapter" prefix; the codes passed to
            // onPayFail and onPayUnKnow are not included in the strings.
            @Override
            public void onPaySuccess() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("PayUnlockChapter$PaySuccess");
                }
            }

            @Override
            public void onPayFail(String errorCode) {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("PayUnlockChapter$PayFail");
                }
            }

            @Override
            public void onPayCancel() {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("PayUnlockChapter$PayCanel");
                }
            }

            @Override
            public void onPayUnKnow(String statusCode) {
                if (mWHSdkCallback != null) {
                    mWHSdkCallback.callback("PayUnlockChapter$PayunKnow");
                }
            }
        };
        // Runs on every construction, also when the strategy failed to load, since it sits outside
        // the try block.
        CallAnotherApp.getInstance(activity).GetAppList(activity);
    }

    /**
     * 没有广告策略时，直接把消息回调给调用方
     * @param errorStr
     */
    public void testCallback(String flag) {
        // Forwards the flag unchanged only when a callback is set and no strategy exists; with a
        // strategy the real listeners report events and this returns without sending.
        if (mWHSdkCallback != null) {
            if (isHasAd()) {
                return;
            }
            mWHSdkCallback.callback(flag);
        }
    }

    /**
     * 设置渠道 SDK 的回调监听
     *
     * @param whSdkCallback
     */
    public void setWHSdkCallback(WHSdkCallback whSdkCallback) {
        // Because listeners read this field when an event fires, replacing it redirects events
        // even for ads that started loading earlier.
        mWHSdkCallback = whSdkCallback;
    }

    /**
     * @description: 检查并申请权限
     */
    public boolean checkAndRequestPermissions(Activity context) {
        if (mAdStrategy != null) {
            return mAdStrategy.checkAndRequestPermissions(context);
        } else {
            // With no strategy the caller is told permissions are fine and needs to request
            // nothing.
            return true;
        }
    }

    /**
     * @description: 申请权限后的回调
     */
    public PermissionsCheck onRequestPermissionsResult(Context context, int requestCode) {
        if (mAdStrategy != null) {
            return mAdStrategy.onRequestPermissionsResult(context, requestCode);
        } else {
            // NONE is the no-strategy answer, whatever requestCode was.
            return PermissionsCheck.NONE;
        }
    }

    /**
     * @description: 如果是快接入广告需要，预先加载策略的广告
     */
    public void loadRewardVideoKJAd(final Activity activity,  String adNo) {
        // Takes the slot id from the caller instead of the meta-data reward id; both reward loads
        // share one listener, so their events cannot be told apart.
        if (mAdStrategy != null) {
            mAdStrategy.loadRewardVideoAd(activity, adNo,  mOnRewardAdCallback);
        }
        // The Umeng load event is recorded even when no strategy exists.
        UmengUtils.onEventClick("ad_reword_video", "load");
    }

    /**
     * @description: 用于进行一些全局在 Application 中进行一些初始化
     */
    public static void attachBaseContext(Application application, Context base) {
        // Static, so it uses adStrategy from init(Application), not the singleton's strategy.
        if (adStrategy != null) {
            adStrategy.attachBaseContext(application, base);
        }
    }

    /**
     *
     * @description: 配置有改变
     */
    public static void onConfigurationChanged(Application application, Configuration newConfig) {
        if (adStrategy != null) {
            adStrategy.onConfigurationChanged(application, newConfig);
        }
    }

    /**
     * 如果需要在Application退出的时候关闭资源，可以在此处加入
     */
    public static void onTerminate() {
        if (adStrategy != null) {
            adStrategy.onTerminate();
        }
    }

    /**
     * @description: 预先加载策略的广告
     */
    public void loadRewardVideoAd(final Activity activity) {
        if (mAdStrategy != null) {
            // adRewardVideoId is null if the meta-data lacked it or construction failed, and is
            // passed on as is.
            mAdStrategy.loadRewardVideoAd(activity, adRewardVideoId, mOnRewardAdCallback);
        }
        UmengUtils.onEventClick("ad_reword_video", "load");
    }

    /**
     * @param activity
     * @description: 展示策略的广告
     */
    public void showRewardVideoAd(final Activity activity) {
        if (mAdStrategy != null) {
            Log.d("展示激励视频", "showRewardVideoAd: ");
            // Whether an ad has finished loading is left to the strategy; this only hands over the
            // shared reward listener.
            mAdStrategy.showRewardVideoAd(activity,  mOnRewardAdCallback);
        }
        UmengUtils.onEventClick("ad_reword_video", "show");
    }

    /**
     * @param activity
     * @description: 预先加载策略的半屏广告
     */
    public void loadHalfInterstitialAd(Activity activity) {
        if (mAdStrategy != null) {
            Log.d(TAG, "loadHalfInterstitialAd: " + adHalfInterstitialId);
            // A missing half-screen id is replaced by a fixed id and stored, so later loads reuse
            // it; no Umeng event is recorded for half-screen loads or shows.
            if (adHalfInterstitialId == null) {
                adHalfInterstitialId = "335519f1";
            }
            mAdStrategy.loadHalfInterstitialAd(activity, adHalfInterstitialId, mOnHalfInterstitialCallback);
        }
    }

    /**
     * @param activity
     * @description: 用于进行半屏广告
     */
    public void showHalfInterstitialAd(final Activity activity) {
        if (mAdStrategy != null) {
            mAdStrategy.showHalfInterstitialAd(activity, mOnHalfInterstitialCallback);
        }

    }

    /**
     * @param activity
     * @description: 预先加载策略的插页广告
     */
    public void loadInterstitialAd(Activity activity) {
        if (mAdStrategy != null) {
            // Unlike the half-screen load, a null adInterstitialId gets no fallback.
            mAdStrategy.loadInterstitialAd(activity, adInterstitialId, mOnInterstitialCallback);
        }
        UmengUtils.onEventClick("ad_interstitial", "load");
    }

    /**
     * @param activity
     * @description: 用于进行插页广告
     */
    public void showInterstitialAd(final Activity activity) {
        if (mAdStrategy != null) {
            mAdStrategy.showInterstitialAd(activity, mOnInterstitialCallback);
        }
        UmengUtils.onEventClick("ad_interstitial", "show");

    }

    /**
     * 跳转应用商店
     *
     * @param activity
     */
    public void jumpLeisureSubjectAdHelper(final Activity activity, CheckAppCallBack checkAppCallBack) {
        if (mAdStrategy != null) {
            // The strategy gets the first try; a false result, or no strategy at all, hands the
            // same callback to CallAnotherApp.checkAppAndOpen. The Umeng event is recorded in
            // every case.
            boolean opened = mAdStrategy.jumpLeisureSubjectSDK(activity, checkAppCallBack);
            if (!opened) {
                CallAnotherApp.getInstance(activity).checkAppAndOpen(activity, checkAppCallBack);
            }
        } else {
            CallAnotherApp.getInstance(activity).checkAppAndOpen(activity, checkAppCallBack);
        }
        UmengUtils.onEventClick("goto_app_store");
    }

    /**
     * 检测名字
     *
     * @param activity
     */
    public void checkNameIsSensitiveWords(Activity activity, String name, CheckNameCallBack checkNameCallBack) {
        // Does not involve any strategy, so it works even when none loaded.
        CheckName.getInstance(activity).checkNameIsSensitiveWords(activity, name, checkNameCallBack);
    }

    public void exitGames(final Activity activity, final ExitGameCallBack exitGameCallBack) {
        if (mAdStrategy != null) {
            // A false return means the strategy did not handle exiting, so the caller is told
            // "gameExit" to close on its own; on true, notifying exitGameCallBack is left to the
            // strategy.
            if (!mAdStrategy.exitGame(activity, exitGameCallBack)) {
                exitGameCallBack.exitMode("gameExit");
            }
        } else {
            exitGameCallBack.exitMode("gameExit");
        }
        UmengUtils.onEventClick("exit_game");
    }

    /**
     * @description: 获取渠道 SDK
     */
    public String getSDKChannel() {
        if (mAdStrategy != null) {
            return mAdStrategy.getSDKChannel();
        } else {
            // An empty string marks the no-strategy case.
            return "";
        }
    }

    /**
     * 是否有存在策略的广告
     *
     * @return
     */
    public boolean isHasAd() {
        // testCallback relies on this to decide whether test flags go straight to the callback.
        return mAdStrategy != null;
    }

    /**
     * SDK原生支付
     */
    public void onPay(Activity activity, String productId, String productName, String price, String point) {
        if (mAdStrategy != null) {
            // With no strategy nothing happens and mOnPayCallBack fires no event, so the caller
            // gets no payment result at all.
            mAdStrategy.onPay(activity, productId, productName, price, point,mOnPayCallBack);
        }
    }

    //=========    ---------------------APP生命周期方法------------------------------------
    public static void onCreate(Activity activity) {
        // onCreate, onResume and onStart are static and go to adStrategy, while onPause, onStop,
        // onRestart, onDestroy, onNewIntent and onActivityResult go to the singleton's
        // mAdStrategy, a different object.
        if (adStrategy != null) {
            adStrategy.onCreate(activity);
        }
    }

    public static void onResume(Activity activity) {
        if (adStrategy != null) {
            adStrategy.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (mAdStrategy != null) {
            mAdStrategy.onPause(activity);
        }
    }

    public static void onStart(Activity activity) {
        if (adStrategy != null) {
            adStrategy.onStart(activity);
        }
    }

    public void onStop(Activity activity) {
        if (mAdStrategy != null) {
           mAdStrategy.onStop(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (mAdStrategy != null) {
            mAdStrategy.onRestart(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (mAdStrategy != null) {
            mAdStrategy.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (mAdStrategy != null) {
            mAdStrategy.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (mAdStrategy != null) {
            mAdStrategy.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    /**
     * Activity overload on the singleton's strategy; the static Application overload goes to
     * adStrategy instead.
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        if (mAdStrategy != null) {
            mAdStrategy.onConfigurationChanged(activity, newConfig);
        }
    }

    /**
     * 错误信息输出，目前不做任何处理
     *
     * @param msg
     */
    public void ShowLog(String msg) {

    }

    /**
     * Assigned once in the constructor and passed to every load and show call, so all ads of one
     * kind report through the same listener.
     */
    private OnRewardAdCallback mOnRewardAdCallback;
    private OnInterstitialCallback mOnInterstitialCallback;
    private OnHalfInterstitialCallback mOnHalfInterstitialCallback;
    private OnPayCallBack mOnPayCallBack;

}

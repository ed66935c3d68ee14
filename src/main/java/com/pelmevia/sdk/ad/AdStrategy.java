/*
 * Declares what an ad or channel integration must supply to AdHelper: loading and showing reward,
 * interstitial and half-screen ads with listeners, permission checks, exit and store-jump handling
 * that return whether they handled the request, payment, a channel string, and Application and
 * Activity lifecycle hooks. AdHelper creates implementations reflectively from a meta-data class
 * name through newInstance, so a public no-argument constructor is needed, and also looks up and
 * invokes a static initApplication(Application, String, String) on the class.
 */
package com.pelmevia.sdk.ad;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.pelmevia.sdk.callOtherApp.CheckAppCallBack;

/**
 * @description: 广告策略
 */
public interface AdStrategy {

    /**
     * 进行一定的初始化操作
     * @param activity
     * @param appId
     * @param sdkAppId
     */
    void init(Activity activity, String appId, String sdkAppId);

    /**
     * @description: 检测权限
     */
    boolean checkAndRequestPermissions(Activity context);

    /**
     * @description: 回调权限
     */
    PermissionsCheck onRequestPermissionsResult(Context context, int requestCode);

    /**
     * @description: 预加载广告
     */
    void loadRewardVideoAd(Activity activity, String adViewId, OnRewardAdCallback onRewardAdCallback);

    /**
     * @description: 展示广告位
     */
    void showRewardVideoAd(Activity activity, OnRewardAdCallback onRewardAdCallback);

    /**
     * 预加载插屏广告
     * @param activity
     */
    void loadInterstitialAd(Activity activity, String adId, OnInterstitialCallback callback);

    /**
     * 展示加载插屏广告
     * @param activity
     * @param callback
     */
    void showInterstitialAd(Activity activity, OnInterstitialCallback callback);

    /**
     * 预加载半屏广告
     * @param activity
     */
    void loadHalfInterstitialAd(Activity activity, String adId, OnHalfInterstitialCallback callback);

    /**
     * 展示加载半屏广告
     * @param activity
     * @param callback
     */
    void showHalfInterstitialAd(Activity activity, OnHalfInterstitialCallback callback);

    /**
     * 退出游戏，返回 false 时由调用方自行退出
     *
     * @param activity
     */
    boolean exitGame(final Activity activity, ExitGameCallBack exitGameCallBack);

    /**
     * 跳转应用商店
     *
     * @param activity
     */
    boolean jumpLeisureSubjectSDK(final Activity activity, CheckAppCallBack checkAppCallBack);

    /**
     * 获取渠道标识
     * @return
     */
    String getSDKChannel();




    //----------------------生命周期方法--------------------------

    /**
     * @description: 用于进行一些全局在 Application 中进行一些初始化
     */
    void attachBaseContext(Application application, Context base);


    /**
     * 如果需要在Application退出的时候关闭资源，可以在此处加入
     */
    void onTerminate();
    /**
     * @description: 配置有改变
     */
    public void onConfigurationChanged(Application application, Configuration newConfig);
    /**
     *
     * @description: 配置有改变
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * AdHelper sends onCreate, onResume and onStart to the object made in AdHelper.init, and the
     * other Activity hooks to the singleton's own object, so an implementation cannot assume one
     * instance sees every callback.
     */
    void onCreate(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onRestart(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    /**
     * Receives the arguments of AdHelper.onActivityResult unchanged, and only when the singleton's
     * strategy loaded.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * SDK原生支付
     */
    void onPay(Activity activity, String productId, String productName, String price, String point,OnPayCallBack onPayCallBack);
}

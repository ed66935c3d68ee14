/*
 * Bridges the game to the CC pay SDK through one lazily created shared instance. initPaySDK logs
 * in with the game's user id and only logs the outcome. onPaySingleGame starts a single-game
 * purchase and relays the SDK's answer to the caller's OnPayCallBack. Both calls go to
 * CCPaySdk.getInstance(), and this class keeps no state beyond its own singleton.
 */
package com.pelmevia.sdk.ad.cc;

import android.app.Activity;
import android.util.Log;

import com.garnorio.ccpay.sdk.CCPaySdk;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;
import com.pelmevia.sdk.ad.OnPayCallBack;

/**
 * 虫虫支付：登录与单机支付
 */
public class CCPayStrategy {
    /**
     * Created on the first getInstance call and never reset.
     */
    private static CCPayStrategy mInstance;

    /**
     * Locking on the class object makes concurrent first calls create only one instance.
     */
    public static CCPayStrategy getInstance() {
        synchronized (CCPayStrategy.class) {
            if (mInstance == null) {
                mInstance = new CCPayStrategy();
            }
        }
        return mInstance;
    }

    /**
     * 以游戏用户 id 登录支付 SDK
     */
    public void initPaySDK(Activity activity, String gameUserId) {
        // Login outcomes are only logged under CCAdStrategy.TAG, so nothing reports success or
        // failure back to the caller of initPaySDK.
        CCPaySdk.getInstance().setGameUserId(activity, gameUserId, new SdkLoginListener() {
            @Override
            public void onLoginSuccess(SdkUser sdkUser) {
                Log.d(CCAdStrategy.TAG, "onLoginSuccess: " + sdkUser.userId);
            }

            @Override
            public void onLoginCancel() {
                Log.d(CCAdStrategy.TAG, "onLoginCancel");
            }

            @Override
            public void onLoginFail(String errorMsg) {
                Log.d(CCAdStrategy.TAG, "onLoginFail: " + errorMsg);
            }
        });
    }

    public void onPaySingleGame(Activity activity, String cpOrderNo, String goodsId, String goodsName, String money,
                                String payParamsExt, final OnPayCallBack onPayCallBack) {
        // Each of the four SDK outcomes maps one-to-one onto the same-named OnPayCallBack method,
        // passing the error or status code through unchanged. A null onPayCallBack throws
        // NullPointerException only when the answer arrives, not here.
        CCPaySdk.getInstance().pay4SingleGame(activity, cpOrderNo, goodsId, goodsName, money, payParamsExt, new SdkPayListener() {
            @Override
            public void onPaySuccess() {
                onPayCallBack.onPaySuccess();
            }

            @Override
            public void onPayFail(String errorCode) {
                onPayCallBack.onPayFail(errorCode);
            }

            @Override
            public void onPayCancel() {
                onPayCallBack.onPayCancel();
            }

            @Override
            public void onPayUnKnow(String statusCode) {
                onPayCallBack.onPayUnKnow(statusCode);
            }
        });
    }
}

/*
 * Single-player variant of the pay SDK. A game user id from the game is sent in a quick-register
 * request; on success the SDK is marked logged in and the returned SdkUser goes to the caller's
 * listener. Paying needs a login, so pay4SingleGame logs in first when needed and then runs the
 * base payment flow. clear resets the login flag, the user id and the HTTP client token.
 */
package com.garnorio.ccpay.sdk;

import android.app.Activity;

import com.garnorio.ccpay.app.SingleOrderActivity;
import com.garnorio.ccpay.network.HttpClientInst;
import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccpay.network.protocols.ProtocolUserSdkQuickRegister;
import com.garnorio.ccpay.utils.ToastUtils;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;

/**
 * 单机版姿势
 */
class CCPaySdkSingle extends CCPaySdkBase {

    /**
     * 游戏用户id
     */
    protected String mGameUserId;

    @Override
    public void onCreate(Activity context) {
        super.onCreate(context);
    }

    @Override
    public void setGameUserId(Activity context, String gameUserId, SdkLoginListener loginListener) {
        // The id must be stored before loginInner runs, because the register request is built from
        // mGameUserId.
        this.mGameUserId = gameUserId;
        loginInner(context, true, loginListener);
    }


    @Override
    protected void loginInner(final Activity activity, boolean forceShowUi, final SdkLoginListener loginListener) {
        // The request is sent at once by postRequest below, and its outcome arrives through this
        // listener.
        ProtocolUserSdkQuickRegister protocolUserSdkQuickRegister = new ProtocolUserSdkQuickRegister(activity, mGameUserId, new SimpleIProtocolListener() {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                // The response is a KeyValuePair whose second element is taken to be the SdkUser.
                KeyValuePair result = (KeyValuePair) data;
                if (loginListener != null) {
                    SdkUser sdkUser = (SdkUser) result.second;
                    CCPaySdkSingle.this.onLoginSuccess(loginListener, sdkUser);
                }
            }

            @Override
            public void onFailure(int state, String error) {
                super.onFailure(state, error);
                // The error text is shown as a long toast before the listener is told of the
                // failure.
                ToastUtils.showLongToast(activity, error);
                if (loginListener != null) {
                    loginListener.onLoginFail(error);
                }
            }
        });
        protocolUserSdkQuickRegister.postRequest();
    }

    /**
     * 调起支付Activity
     */
    @Override
    public void pay4SingleGame(final Activity context, final String cpOrderNo,
                               final String goodsId, final String goodsName, final String money, final String payParamsExt, final SdkPayListener payListener) {
        // Login state comes from the shared SDK instance, not from this object's mLogin field.
        boolean login = SDK.getInstance().isLogin();
        if (login) {
            super.pay4SingleGame(context, cpOrderNo, goodsId, goodsName, money, payParamsExt, payListener);
        } else {
            // Payment resumes only after a successful login; on cancel or failure these empty
            // handlers do nothing, so the payment never starts and payListener is not called.
            SdkLoginListener loginListener = new SdkLoginListener() {
                @Override
                public void onLoginSuccess(SdkUser sdkUser) {
                    // 登录成功后再进行支付
                    CCPaySdkSingle.super.pay4SingleGame(context, cpOrderNo, goodsId, goodsName, money, payParamsExt, payListener);
                }

                @Override
                public void onLoginCancel() {

                }

                @Override
                public void onLoginFail(String errorMsg) {

                }
            };
            // Login is started with forceShowUi true and the deferred-payment listener above.
            login(context, true, loginListener);
        }
    }

    @Override
    protected void onLoginSuccess(SdkLoginListener loginListener, SdkUser sdkUser) {
        super.onLoginSuccess(loginListener, sdkUser);
        // The login flag is set after the base handling and before the caller's listener runs.
        this.mLogin = true;
        if (loginListener != null) {
            loginListener.onLoginSuccess(sdkUser);
        }
    }

    @Override
    protected void clear() {
        // All three login values are reset: the flag to false, and the user id and HTTP token to
        // empty strings.
        this.mLogin = false;
        this.mUserId = "";
        HttpClientInst.getIns().setToken("");
    }

    @Override
    protected String getPayActivityName() {
        // Fully qualified class name of SingleOrderActivity, the order screen used by this
        // variant.
        return SingleOrderActivity.class.getName();
    }

    @Override
    public String getSdkVersionName() {
        // Version details of this variant: name "1.2", code 3, and the package string below.
        return "1.2";
    }

    @Override
    public int getSdkVersionCode() {
        return 3;
    }

    @Override
    public String getSdkVersionPkg() {
        return "com.garnorio.ccpay.single";
    }
}

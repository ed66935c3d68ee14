// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
// The lifecycle calls only log what they get; pay4SingleGame starts the pay page and waits for its answer.
package com.garnorio.ccpay.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.util.Log;

import com.garnorio.ccpay.network.HttpClientInst;
import com.garnorio.ccpay.observers.OnPayObserver;
import com.garnorio.ccpay.utils.pay.OnPayAction;
import com.garnorio.ccsdk.SdkLoginListener;
import com.garnorio.ccsdk.SdkPayListener;
import com.garnorio.ccsdk.SdkUser;

public abstract class CCPaySdkBase {
    protected static final String TAG = "CCPaySdk";
    protected boolean mLogin;
    protected String mUserId = "";

    private void log(String call, Object... args) {
        StringBuilder builder = new StringBuilder(call);
        for (Object arg : args) {
            builder.append(' ').append(arg);
        }
        Log.d(TAG, builder.toString());
    }

    public void onCreate(Application application) {
        log("onCreate", application);
    }

    public void attachBaseContext(Application application, Context base) {
        log("attachBaseContext", application, base);
    }

    public void onConfigurationChanged(Application application, Configuration newConfig) {
        log("onConfigurationChanged", application, newConfig);
    }

    public void onTerminate() {
        log("onTerminate");
    }

    public void onCreate(Activity activity) {
        log("onCreate", activity);
    }

    public void onStart(Activity activity) {
        log("onStart", activity);
    }

    public void onRestart(Activity activity) {
        log("onRestart", activity);
    }

    public void onResume(Activity activity) {
        log("onResume", activity);
    }

    public void onPause(Activity activity) {
        log("onPause", activity);
    }

    public void onStop(Activity activity) {
        log("onStop", activity);
    }

    public void onDestroy(Activity activity) {
        log("onDestroy", activity);
    }

    public void handleIntent(Activity activity, Intent intent) {
        log("handleIntent", activity, intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        log("onActivityResult", activity, requestCode, resultCode, data);
    }

    public abstract void setGameUserId(Activity context, String gameUserId, SdkLoginListener loginListener);

    protected abstract void loginInner(Activity activity, boolean forceShowUi, SdkLoginListener loginListener);

    public void login(Activity activity, boolean forceShowUi, SdkLoginListener loginListener) {
        loginInner(activity, forceShowUi, loginListener);
    }

    protected void onLoginSuccess(SdkLoginListener loginListener, SdkUser sdkUser) {
        mUserId = sdkUser.userId;
        HttpClientInst.getIns().setToken(sdkUser.token);
    }

    protected abstract void clear();

    protected abstract String getPayActivityName();

    public abstract String getSdkVersionName();

    public abstract int getSdkVersionCode();

    public abstract String getSdkVersionPkg();

    /**
     * Starts the pay page with the order; its answer, through OnPayObserver, goes to payListener once.
     */
    public void pay4SingleGame(Activity context, String cpOrderNo, String goodsId, String goodsName,
                               String money, String payParamsExt, final SdkPayListener payListener) {
        OnPayObserver.getInst().addOnPayAction(new OnPayAction() {
            @Override
            public void onPayResult(int state) {
                OnPayObserver.getInst().removeOnPayAction(this);
                if (state == PAY_SUCCESS) {
                    payListener.onPaySuccess();
                } else if (state == PAY_FAIL) {
                    payListener.onPayFail(String.valueOf(state));
                } else if (state == PAY_CANCEL) {
                    payListener.onPayCancel();
                } else {
                    payListener.onPayUnKnow(String.valueOf(state));
                }
            }
        });
        Intent intent = new Intent().setClassName(context, getPayActivityName())
                .putExtra("cpOrderNo", cpOrderNo)
                .putExtra("goodsId", goodsId)
                .putExtra("goodsName", goodsName)
                .putExtra("money", money)
                .putExtra("payParamsExt", payParamsExt);
        context.startActivity(intent);
    }
}

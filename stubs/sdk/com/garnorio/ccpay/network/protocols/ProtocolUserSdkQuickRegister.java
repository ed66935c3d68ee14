// Stand-in for the CC pay SDK's quick registration (a sign-in service that no registry serves): it
// answers on the main thread, signing in any non-empty game user id and refusing an empty one.
package com.garnorio.ccpay.network.protocols;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.garnorio.ccpay.network.KeyValuePair;
import com.garnorio.ccpay.network.SimpleIProtocolListener;
import com.garnorio.ccsdk.SdkUser;

import java.util.UUID;

public class ProtocolUserSdkQuickRegister {
    private final String mGameUserId;
    private final SimpleIProtocolListener mListener;

    public ProtocolUserSdkQuickRegister(Activity activity, String gameUserId, SimpleIProtocolListener listener) {
        mGameUserId = gameUserId;
        mListener = listener;
    }

    public void postRequest() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mGameUserId)) {
                    mListener.onFailure(-1, "游戏用户id为空");
                } else {
                    mListener.onSuccess(new KeyValuePair(mGameUserId,
                            new SdkUser(mGameUserId, UUID.randomUUID().toString())));
                }
            }
        });
    }
}

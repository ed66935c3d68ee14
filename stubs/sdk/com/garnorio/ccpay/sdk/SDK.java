// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
package com.garnorio.ccpay.sdk;

public class SDK {
    private static final SDK sInstance = new SDK();

    public static SDK getInstance() {
        return sInstance;
    }

    public boolean isLogin() {
        return CCPaySdk.getInstance().mLogin;
    }
}

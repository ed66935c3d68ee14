// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
package com.garnorio.ccpay.sdk;

/**
 * Hands out the one pay SDK object, a CCPaySdkSingle.
 */
public final class CCPaySdk {
    private static CCPaySdkBase sInstance;

    public static CCPaySdkBase getInstance() {
        synchronized (CCPaySdk.class) {
            if (sInstance == null) {
                sInstance = new CCPaySdkSingle();
            }
        }
        return sInstance;
    }
}

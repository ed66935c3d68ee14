// Stand-in for the CC pay SDK (a billing and sign-in service that no registry serves): only what this SDK calls.
package com.garnorio.ccsdk;

public interface SdkPayListener {
    void onPaySuccess();

    void onPayFail(String errorCode);

    void onPayCancel();

    void onPayUnKnow(String statusCode);
}

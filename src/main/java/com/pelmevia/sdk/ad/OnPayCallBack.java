/*
 * Receives exactly one of four payment outcomes: success, failure, cancel or unknown status.
 */
package com.pelmevia.sdk.ad;

/**
 * 支付回调
 */
public interface OnPayCallBack {
    void onPaySuccess();

    void onPayFail(String errorCode);

    void onPayCancel();

    void onPayUnKnow(String statusCode);
}

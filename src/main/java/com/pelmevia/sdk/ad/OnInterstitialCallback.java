/*
 * Listener for a full interstitial ad's events, from load success through show, click, close,
 * cancel or failure.
 */
package com.pelmevia.sdk.ad;

/**
 * 插屏回调
 */
public interface OnInterstitialCallback {
    void onAdFail(int errCode, String errMsg);

    void onAdClick();

    void onAdShow();

    void onAdClose();

    void onAdCancel();

    void onAdLoadSuccess();

    void onAdVideoPlayComplete();
}

/*
 * Listener for a half-screen interstitial ad: load success, show, click, close, cancel, video
 * completion, or failure with code and message.
 */
package com.pelmevia.sdk.ad;

/**
 * 半屏插屏回调
 */
public interface OnHalfInterstitialCallback {
    void onAdFail(int errCode, String errMsg);

    void onAdClick();

    void onAdShow();

    void onAdClose();

    void onAdCancel();

    void onAdLoadSuccess();

    void onAdVideoPlayComplete();
}

/*
 * Listener for a reward video ad: load start and success, show, video completion, reward, click,
 * close, cancel or failure.
 */
package com.pelmevia.sdk.ad;

/**
 * 激励视频回调
 */
public interface OnRewardAdCallback {
    void onReward();

    void onAdFail(int errCode, String errMsg);

    void onAdClick();

    void onAdLoadStart();

    void onAdShow();

    void onAdClose();

    void onAdCancel();

    void onAdLoadSuccess();

    void onAdVideoPlayComplete();
}

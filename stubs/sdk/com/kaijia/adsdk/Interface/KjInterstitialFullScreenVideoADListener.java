// Stand-in for the kaijia ad SDK (an ad service that no registry serves): only what CCAdStrategy uses.
package com.kaijia.adsdk.Interface;

public interface KjInterstitialFullScreenVideoADListener {
    void onAdLoadComplete();

    void onAdShow();

    void onAdDismiss();

    void onAdClick();

    void onFailed(String msg);

    void onVideoComplete();
}

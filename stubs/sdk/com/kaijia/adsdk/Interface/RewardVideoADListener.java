// Stand-in for the kaijia ad SDK (an ad service that no registry serves): only what CCAdStrategy uses.
package com.kaijia.adsdk.Interface;

public interface RewardVideoADListener {
    void videoAdFailed(String msg);

    void videoLoadSuccess();

    void videoCached();

    void videoADShow();

    void videoPlayComplete();

    void videoRewardVerify();

    void videoAdClose();

    void videoADClick();
}

// Stand-in for the kaijia ad SDK (an ad service that no registry serves): only what CCAdStrategy uses.
// It answers later on the main thread: a non-empty id loads, an empty one fails; show plays a loaded
// ad to the end and dismisses it; show with nothing loaded does nothing.
package com.kaijia.adsdk.Tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kaijia.adsdk.Interface.KjInterstitialFullScreenVideoADListener;

public class KjInterstitialFullScreenVideoAd {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdId;
    private final KjInterstitialFullScreenVideoADListener mListener;
    private boolean mLoaded;

    public KjInterstitialFullScreenVideoAd(Activity activity, String adId, KjInterstitialFullScreenVideoADListener listener) {
        mAdId = adId;
        mListener = listener;
    }

    public void loadInterstitialAd() {
        Log.d("KjInterstitialAd", "load: " + mAdId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAdId)) {
                    mListener.onFailed("no interstitial ad id");
                    return;
                }
                mLoaded = true;
                mListener.onAdLoadComplete();
            }
        });
    }

    public void showInterstitialAd() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onAdShow();
                mListener.onVideoComplete();
                mListener.onAdDismiss();
            }
        });
    }
}

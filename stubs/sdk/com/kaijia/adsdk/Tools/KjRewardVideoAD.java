// Stand-in for the kaijia ad SDK (an ad service that no registry serves): only what CCAdStrategy uses.
// It answers later on the main thread: a non-empty id loads, an empty one fails; show plays a loaded
// ad to the end, rewards and closes it; show with nothing loaded, or load after destroy, does nothing.
package com.kaijia.adsdk.Tools;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kaijia.adsdk.Interface.RewardVideoADListener;

public class KjRewardVideoAD {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final String mAdId;
    private final RewardVideoADListener mListener;
    private boolean mLoaded;
    private boolean mDestroyed;

    /** The last argument is not used by this stand-in. */
    public KjRewardVideoAD(Activity activity, String adId, RewardVideoADListener listener, boolean option) {
        mAdId = adId;
        mListener = listener;
    }

    public void load() {
        if (mDestroyed) {
            return;
        }
        Log.d("KjRewardVideoAD", "load: " + mAdId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(mAdId)) {
                    mListener.videoAdFailed("no reward video ad id");
                    return;
                }
                mLoaded = true;
                mListener.videoLoadSuccess();
                mListener.videoCached();
            }
        });
    }

    public void show() {
        if (!mLoaded) {
            return;
        }
        mLoaded = false;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.videoADShow();
                mListener.videoPlayComplete();
                mListener.videoRewardVerify();
                mListener.videoAdClose();
            }
        });
    }

    public void destroy() {
        mLoaded = false;
        mDestroyed = true;
    }
}

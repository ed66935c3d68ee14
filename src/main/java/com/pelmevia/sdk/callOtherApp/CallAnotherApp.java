/*
 * Opens this game's page in an installed app store. checkAppAndOpen refreshes the list of packages
 * that can handle a market details link for this package, opens the first one, and reports through
 * CheckAppCallBack whether anything was opened.
 */
package com.pelmevia.sdk.callOtherApp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * 跳转应用商店中本游戏的页面
 */
public class CallAnotherApp {
    private static CallAnotherApp mInstance;
    /**
     * 已安装的应用商店包名
     */
    private final List<String> mStorePackages = new ArrayList<>();

    /**
     * The context argument is unused; one shared instance holds the store list.
     */
    public static CallAnotherApp getInstance(Context context) {
        synchronized (CallAnotherApp.class) {
            if (mInstance == null) {
                mInstance = new CallAnotherApp();
            }
        }
        return mInstance;
    }

    private static Intent marketIntent(Activity activity) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()));
    }

    /**
     * 获取能打开 market://details?id= 的应用商店
     */
    public void GetAppList(Activity activity) {
        // Cleared first so repeated calls do not pile up duplicate packages.
        mStorePackages.clear();
        List<ResolveInfo> infos = activity.getPackageManager().queryIntentActivities(marketIntent(activity), 0);
        for (ResolveInfo info : infos) {
            mStorePackages.add(info.activityInfo.packageName);
        }
    }

    /**
     * 在已安装的应用商店中打开本游戏的页面
     */
    public void checkAppAndOpen(Activity activity, CheckAppCallBack checkAppCallBack) {
        GetAppList(activity);
        if (mStorePackages.isEmpty()) {
            checkAppCallBack.checkAppResult(false);
            return;
        }
        Intent intent = marketIntent(activity);
        // Pinning the first resolved store package sends the link straight to that store instead
        // of showing a chooser. When several stores are installed, the query order decides which
        // one opens.
        intent.setPackage(mStorePackages.get(0));
        activity.startActivity(intent);
        checkAppCallBack.checkAppResult(true);
    }
}

/*
 * Checks for a newer build. checkUpdate reads the server address from the meta-data entry
 * WH_UPDATE_URL and asks that server, on a background thread, for the latest versionCode and
 * downloadUrl of this package. If that code is above the installed one, it posts a toast and a
 * VIEW intent for the download link to the main thread. Any failure is only logged.
 */
package com.pelmevia.sdk.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.pelmevia.sdk.utils.MetaDataUtils;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新：向 WH_UPDATE_URL 询问本包的最新版本，有新版本时提示并打开下载地址
 */
public class UpdateHelper {
    private static final String TAG = "UpdateHelper";
    private static UpdateHelper mInstance;
    private final Context mContext;

    private UpdateHelper(Context context) {
        // Keeps the application context, which later reads package info and starts the download
        // intent.
        mContext = context.getApplicationContext();
    }

    public static UpdateHelper getInstance(Context context) {
        synchronized (UpdateHelper.class) {
            if (mInstance == null) {
                mInstance = new UpdateHelper(context);
            }
        }
        return mInstance;
    }

    public void checkUpdate() {
        final String updateUrl = MetaDataUtils.getMetaDataValue(mContext, "WH_UPDATE_URL");
        // Without the meta-data entry, no thread is started.
        if (updateUrl == null) {
            Log.d(TAG, "checkUpdate: no WH_UPDATE_URL");
            return;
        }
        // Network access runs off the main thread, where Android would throw
        // NetworkOnMainThreadException.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection httpConn = null;
                try {
                    // The package name is URL-encoded into a query parameter, for example base +
                    // "?package=com.x.y".
                    URL url = new URL(updateUrl + "?package=" + Uri.encode(mContext.getPackageName()));
                    httpConn = (HttpURLConnection) url.openConnection();
                    // Timeouts of 5 s to connect and 12 s to read bound how long the thread can
                    // hang.
                    httpConn.setConnectTimeout(5000);
                    httpConn.setReadTimeout(12000);
                    StringBuilder stringBuilder = new StringBuilder();
                    BufferedReader reader = new BufferedReader(new InputStreamReader(httpConn.getInputStream(), "UTF-8"));
                    String line;
                    // Lines are joined without separators, which does not affect JSON parsing.
                    while ((line = reader.readLine()) != null) {
                        stringBuilder.append(line);
                    }
                    reader.close();
                    // A reply that is not JSON, or lacks versionCode or downloadUrl, throws
                    // JSONException, which the catch below handles.
                    JSONObject jsonObject = new JSONObject(stringBuilder.toString());
                    int versionCode = jsonObject.getInt("versionCode");
                    final String downloadUrl = jsonObject.getString("downloadUrl");
                    int installed = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
                    Log.d(TAG, "checkUpdate: " + installed + " -> " + versionCode);
                    // For example, a server code of 12 against an installed 10 opens the page; an
                    // equal or lower code does nothing.
                    if (versionCode > installed) {
                        // The toast and startActivity are posted to the main looper because this
                        // worker thread has none.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(mContext, "发现新版本，正在打开下载页面");
                                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(downloadUrl));
                                // Required because the activity is started from the application
                                // context, not from an Activity.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                mContext.startActivity(intent);
                            }
                        });
                    }
                } catch (Exception e) {
                    // Any error, including an HTTP error status surfacing from getInputStream,
                    // ends the check with only this log line.
                    Log.d(TAG, "checkUpdate: " + e);
                } finally {
                    if (httpConn != null) {
                        httpConn.disconnect();
                    }
                }
            }
        }, TAG).start();
    }
}

/*
 * Lazily created singleton that keeps only the application context, so holding it never keeps an
 * Activity alive.
 */
package com.pelmevia.sdk.auth;

import android.content.Context;

/**
 * 认证入口，只保存 application context
 */
public class AuthHelper {
    private static AuthHelper mInstance;
    private final Context mContext;

    private AuthHelper(Context context) {
        // The first caller's context is the one kept; contexts passed to later getInstance calls
        // are ignored.
        mContext = context.getApplicationContext();
    }

    public static AuthHelper getInstance(Context context) {
        synchronized (AuthHelper.class) {
            if (mInstance == null) {
                mInstance = new AuthHelper(context);
            }
        }
        return mInstance;
    }
}

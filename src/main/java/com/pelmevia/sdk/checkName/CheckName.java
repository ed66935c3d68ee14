/*
 * Checks player names against a word list loaded once from resources into a shared singleton, and
 * answers synchronously through CheckNameCallBack.
 */
package com.pelmevia.sdk.checkName;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.pelmevia.sdk.R;

/**
 * 玩家名字敏感词检测，敏感词在 R.array.wh_sdk_sensitive_words
 */
public class CheckName {
    private static CheckName mInstance;
    private final String[] mSensitiveWords;

    private CheckName(Context context) {
        mSensitiveWords = context.getResources().getStringArray(R.array.wh_sdk_sensitive_words);
    }

    public static CheckName getInstance(Context context) {
        synchronized (CheckName.class) {
            if (mInstance == null) {
                // The application context keeps the singleton from holding an Activity; the word
                // array is read only when the instance is first created.
                mInstance = new CheckName(context.getApplicationContext());
            }
        }
        return mInstance;
    }

    /**
     * 名字不为空且不含敏感词时合法
     */
    public void checkNameIsSensitiveWords(Activity activity, String name, CheckNameCallBack checkNameCallBack) {
        boolean isLegal = !TextUtils.isEmpty(name);
        // The loop stops at the first contained word. A null or empty name is already illegal
        // before any word is checked, so contains is never called on null.
        for (int i = 0; isLegal && i < mSensitiveWords.length; i++) {
            isLegal = !name.contains(mSensitiveWords[i]);
        }
        checkNameCallBack.checkNameResult(isLegal);
    }
}

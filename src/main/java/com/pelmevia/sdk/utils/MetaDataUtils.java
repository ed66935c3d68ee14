/*
 * Reads one application meta-data entry and returns it as a string; for example, an entry stored
 * as the number 123 comes back as "123".
 */
package com.pelmevia.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * 读取 AndroidManifest 中 application 的 meta-data
 */
public class MetaDataUtils {

    /**
     * @return 值的字符串形式；没有该 key 时返回 null
     */
    public static String getMetaDataValue(Context context, String key) {
        try {
            // The bundle is null when the application declares no meta-data at all, which also
            // yields null.
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            // aapt stores a numeric-looking value as a number, so it is read as an Object.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}

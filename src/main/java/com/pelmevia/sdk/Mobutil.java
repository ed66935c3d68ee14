/*
 * Builds a device identifier. It is cached in private SharedPreferences; when absent it comes from
 * the IMEI or else from a random UUID, which is stored in a file under the shared Downloads folder
 * and read back on later calls. On Android 10 and up the file is looked up and written through
 * MediaStore by its title; below that a plain file in the public Downloads directory is used.
 * getGameUserId joins the IMEI and device id and hashes them with MD5 into a 32-character hex
 * string.
 */
package com.pelmevia.sdk;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * desc   : Mobutil工具类测试
 */
public class Mobutil {

    /**
     * Name of the private preferences file that caches the id under SP_KEY_DEVICE_ID.
     */
    private static final String SP_NAME = "device_info";
    private static final String SP_KEY_DEVICE_ID = "device_id";
    /**
     * Used as the MediaStore title searched for on Android 10 and up, and as the plain file name
     * below that.
     */
    private static final String TEMP_FILE_NAME = "system_file";
    private static final String TEMP_DIR = "system_config";
    private static final String TEMP_FILE_NAME_MIME_TYPE = "application/octet-stream";
    private static final String TAG = "Mobutil工具类测试";

    /**
     * 缓存的deviceId
     */
    public static String getDeviceId(Context context) {

        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);

        // A cached non-empty value is returned at once, so the IMEI and file lookups run only when
        // the preference is missing or empty.
        String deviceId = sharedPreferences.getString(SP_KEY_DEVICE_ID, null);
        if (!TextUtils.isEmpty(deviceId)) {

            Log.d(TAG, "TextUtils: " + deviceId);
            return deviceId;

        }
        //获取手机手机唯一标识

        deviceId = getIMEI(context);


        // getIMEI gives null on Android 10 and up, when there is no TelephonyManager, or on any
        // exception; in each of these cases the UUID path is taken.
        if (TextUtils.isEmpty(deviceId)) {

            Log.d(TAG, "getIMEI: " + deviceId);
            deviceId = createUUID(context);

        }

        // apply saves in the background, and later calls return this value from the cache.
        sharedPreferences.edit().putString(SP_KEY_DEVICE_ID, deviceId).apply();
        Log.d(TAG, "getDeviceId: " + deviceId);
        return deviceId;
    }


    /**
     * 创建UUID
     */
    private static String createUUID(Context context) {


        // A fresh 32-character hex UUID without dashes. It is the result unless an existing file
        // supplies a stored value.
        String uuid = UUID.randomUUID().toString().replace("-", "");

        // 存储到Download目录

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            Log.d(TAG, "createUUID: 安卓10以上");
            // The Downloads collection is searched for an entry whose TITLE equals TEMP_FILE_NAME.
            Uri fileUri = MediaStore.Downloads.EXTERNAL_CONTENT_URI;
            ContentResolver resolver = context.getContentResolver();


            // 检查系统文件是否存在
            Cursor cursor = resolver.query(
                    fileUri,
                    new String[]{MediaStore.MediaColumns._ID},
                    MediaStore.MediaColumns.TITLE + "=?",
                    new String[]{TEMP_FILE_NAME},
                    null
            );


            // 系统文件存在则读取系统文件内其中内容
            if (cursor != null && cursor.moveToFirst()) {
                // The first match's _ID is added to the collection URI to address that file.
                Uri uri = ContentUris.withAppendedId(
                        fileUri,
                        cursor.getLong(0));
                cursor.close();
                InputStream inputStream = null;
                BufferedReader bufferedReader = null;


                try {


                    inputStream = resolver.openInputStream(uri);


                    if (inputStream != null) {


                        bufferedReader = new BufferedReader(
                                new InputStreamReader(inputStream)
                        );


                        // Only the first line is read; for an empty file readLine returns null, so
                        // null is returned.
                        uuid = bufferedReader.readLine();


                    }

                } catch (IOException e) {

                    e.printStackTrace();

                } finally {

                    if (bufferedReader != null) {
                        try {
                            bufferedReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }


                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                }

            } else {
                // The cursor is closed on this branch too, including when it exists but has no
                // rows.
                if (cursor != null) {
                    cursor.close();
                }

                //系统文件不存在说明第一次打开APP执行下面逻辑，写入系统文件，以及获取系统文件UUID。

                // 系统文件不存在先写入系统文件，然后获取系统文件的UUID

                ContentValues values = new ContentValues();


                // The title is the one the query above looks for; the display name is made unique.
                values.put(MediaStore.MediaColumns.TITLE, TEMP_FILE_NAME);
                values.put(MediaStore.MediaColumns.MIME_TYPE, TEMP_FILE_NAME_MIME_TYPE);
                // For example, "system_file" followed by the current milliseconds.
                values.put(MediaStore.MediaColumns.DISPLAY_NAME, TEMP_FILE_NAME + System.currentTimeMillis());
                // Places the file in Download/system_config.
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOWNLOADS + File.separator + TEMP_DIR);
                // If insert returns null, the fresh UUID is returned without being stored in a
                // file.
                Uri uri = resolver.insert(fileUri, values);
                if (uri != null) {
                    OutputStream outputStream = null;
                    try {
                        outputStream = resolver.openOutputStream(uri);
                        if (outputStream != null) {
                            // A UUID's hex characters are ASCII, so the bytes written match the
                            // string whatever the default charset.
                            outputStream.write(uuid.getBytes());
                        }

                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (outputStream != null) {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        } else {
            // Android 10以下使用传统文件存储

            File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            // Below Android 10 the folder Download/system_config is made if missing; a failed
            // mkdirs is only logged, and a later createNewFile then fails inside the try below.
            File userFileDir = new File(downloadsDir, TEMP_DIR);


            if (!userFileDir.exists()) {

                boolean isSuccess = userFileDir.mkdirs();
                if (!isSuccess) {
                    Log.e(TAG, "文件夹创建失败: " + userFileDir.getPath());
                }
            }


            File userFile = new File(userFileDir, TEMP_FILE_NAME);


            // When the file is missing, the fresh UUID is written to it. If createNewFile returns
            // false or throws, this is logged and the UUID is returned unsaved.
            if (!userFile.exists()) {

                // 系统文件不存在先写入系统文件，然后获取系统文件的UUID

                try {

                    if (userFile.createNewFile()) {

                        FileWriter writer = null;


                        try {

                            // false means any existing content is overwritten, not appended.
                            writer = new FileWriter(userFile, false);

                            writer.write(uuid);


                        } catch (IOException e) {


                            Log.e(TAG, "文件创建失败：" + userFile.getPath());
                            e.printStackTrace();


                        } finally {

                            if (writer != null) {

                                try {

                                    writer.close();

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }


                        }
                    } else {

                        Log.e(TAG, "文件创建失败：" + userFile.getPath());
                    }
                } catch (IOException e) {
                    Log.e(TAG, "文件创建失败：" + userFile.getPath());
                    e.printStackTrace();
                }

            } else {

                //系统文件存在则读取其中的UUID

                FileReader fileReader = null;
                BufferedReader reader = null;
                try {
                    fileReader = new FileReader(userFile);
                    reader = new BufferedReader(fileReader);
                    // An existing file's first line becomes the result; an empty file gives null.
                    uuid = reader.readLine();
                    reader.close();
                    fileReader.close();
                } catch (IOException e) {

                    e.printStackTrace();
                } finally {
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    if (fileReader != null) {
                        try {
                            fileReader.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        return uuid;
    }

    /**
     * 唯一
     */
    public static String getGameUserId(Activity context) {

        // This first call also fills the preference cache, so the next getDeviceId call reads the
        // same value.
        Log.d(TAG, "getGameUserId: " + getDeviceId(context));

        // String concatenation turns a null IMEI into "null", so on Android 10 and up the hash
        // input is "null" followed by the device id.
        String gameUserId = md5(getIMEI(context) + getDeviceId(context));

        Log.d(TAG, "getGameUserId: " + gameUserId);

        return gameUserId;
    }


    /**
     * imei
     */
    private static String getIMEI(Context context) {

        // 检查系统版本，>=Android 10 返回null

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {

            // From Android 10 on, no telephony lookup is attempted.
            return null;
        }

        try {


            TelephonyManager telephonyManager = (TelephonyManager) context.
                    getSystemService(Context.TELEPHONY_SERVICE);


            if (telephonyManager == null) {

                return null;

            }


            // getDeviceId can throw a SecurityException without phone-state permission; the catch
            // below turns that into null.
            return telephonyManager.getDeviceId();


        } catch (Exception e) {

            return null;

        }

    }


    /**
     * 计算MD5
     */
    private static String md5(String data) {
        byte[] digest;
        try {
            // MD5 is a required MessageDigest algorithm on Java platforms, so the checked
            // exception is wrapped as unchecked.
            MessageDigest md = MessageDigest.getInstance("MD5");
            digest = md.digest(data.getBytes());
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("NoSuchAlgorithmException", e);
        }
        StringBuilder builder = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            // Masking maps the signed byte to 0..255; for example -1 becomes 255, giving "ff".
            int hex = b & 0xFF;
            // Values below 0x10 get a leading zero, for example 10 becomes "0a". Every byte
            // therefore gives two characters, making 32 for the 16-byte digest.
            if (hex < 0x10) {
                builder.append("0");
            }
            builder.append(Integer.toHexString(hex));
        }
        return builder.toString();
    }


}

/*
 * Umeng analytics wrapper kept in static state. init stores the application, app key and channel
 * and pre-initialises. initNormal and every event method reuse those stored values, so init must
 * run first or they pass a null context and key.
 */
package com.pelmevia.sdk.umeng;

import android.app.Application;
import android.content.Context;

import com.pelmevia.sdk.utils.MetaDataUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计：同意隐私前只预初始化，同意后正式初始化。appkey 与渠道取自 meta-data UMENG_APPKEY、UMENG_CHANNEL
 */
public class UmengUtils {
    private static Context sContext;
    private static String sAppKey;
    private static String sChannel;

    /**
     * 预初始化，不采集数据
     */
    public static void init(Application application) {
        sContext = application;
        sAppKey = MetaDataUtils.getMetaDataValue(application, "UMENG_APPKEY");
        sChannel = MetaDataUtils.getMetaDataValue(application, "UMENG_CHANNEL");
        UMConfigure.preInit(application, sAppKey, sChannel);
    }

    /**
     * 用户同意隐私条款后的正式初始化
     */
    public static void initNormal() {
        UMConfigure.init(sContext, sAppKey, sChannel, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public static void onEventClick(String eventId) {
        MobclickAgent.onEvent(sContext, eventId);
    }

    public static void onEventClick(String eventId, String label) {
        MobclickAgent.onEvent(sContext, eventId, label);
    }

    public static void onEventBuy(String money, String item, String number) {
        // Buy and pay use the fixed event ids "buy" and "pay", while onEventLevel takes its id
        // from the caller.
        MobclickAgent.onEventObject(sContext, "buy", values("money", money, "item", item, "number", number));
    }

    public static void onEventPay(String money, String coin, String pay) {
        MobclickAgent.onEventObject(sContext, "pay", values("money", money, "coin", coin, "pay", pay));
    }

    public static void onEventLevel(String eventId, String label, String status, String time) {
        MobclickAgent.onEventObject(sContext, eventId, values("label", label, "status", status, "time", time));
    }

    /**
     * Takes alternating keys and values: values("money", "6", "item", "gold") gives {money=6,
     * item=gold}. A repeated key keeps its last value, and an odd count throws
     * ArrayIndexOutOfBoundsException at the unpaired key.
     */
    private static Map<String, Object> values(String... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }
}

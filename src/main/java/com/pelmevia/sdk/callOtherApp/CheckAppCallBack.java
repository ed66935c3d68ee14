/*
 * Single-method callback that hands back the app-store jump outcome as one boolean.
 */
package com.pelmevia.sdk.callOtherApp;

/**
 * 应用商店跳转结果：true 已在应用商店打开本游戏页面，false 没有安装应用商店
 */
public interface CheckAppCallBack {
    void checkAppResult(boolean isOpen);
}

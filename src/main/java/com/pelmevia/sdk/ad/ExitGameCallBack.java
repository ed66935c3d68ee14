/*
 * Callback through which the game learns how it is exiting, as one mode string.
 */
package com.pelmevia.sdk.ad;

/**
 * 退出游戏回调
 */
public interface ExitGameCallBack {
    void exitMode(String mode);
}

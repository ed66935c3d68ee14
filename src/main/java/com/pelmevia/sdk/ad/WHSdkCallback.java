/*
 * Single entry point for SDK events, each delivered to the game as one flag string.
 */
package com.pelmevia.sdk.ad;

/**
 * 渠道 SDK 回调给游戏的事件，如 "Reward$LoadComplete"
 */
public interface WHSdkCallback {
    void callback(String flag);
}

package com.pelmevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class WHSdkTest extends SdkTestBase {

    @Test
    public void texts() {
        startGame();
        assertEquals(app.getString(R.string.wh_sdk_age_tip_8), WHSdk.getAgeTip8());
        assertEquals(app.getString(R.string.wh_sdk_play_game_advice), WHSdk.getPlayGameAdvice());
        assertEquals(app.getString(R.string.wh_sdk_privacy_title), WHSdk.getText(R.string.wh_sdk_privacy_title));
        assertTrue(logs("Umeng").toString(), logs("Umeng").contains("init demo_umeng_app_key CC 1"));
    }
}

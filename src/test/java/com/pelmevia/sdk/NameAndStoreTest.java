/*
 * Robolectric tests of WHSdk's name check and app store jump. Names must be non-empty and free of
 * the bundled word list. The store jump opens this game's market page in the one registered store,
 * or answers false when none resolves.
 */
package com.pelmevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class NameAndStoreTest extends SdkTestBase {

    @Test
    public void aNameIsLegalWhenNotEmptyAndFreeOfListedWords() {
        startGame();
        List<Boolean> answers = new ArrayList<>();
        for (String name : new String[]{"Player1", "官方客服小王", ""}) {
            WHSdk.checkNameIsLegal(activity, name, answers::add);
        }
        // Answers arrive synchronously and in call order. "官方客服小王" contains a listed word, and the
        // empty name fails the emptiness check.
        assertEquals(List.of(true, false, false), answers);
    }

    @Test
    public void gotoAppStoreOpensThisGameInAnInstalledStore() {
        startGame();
        Uri page = Uri.parse("market://details?id=" + app.getPackageName());
        ResolveInfo store = new ResolveInfo();
        store.activityInfo = new ActivityInfo();
        store.activityInfo.packageName = "com.example.store";
        store.activityInfo.name = "com.example.store.Details";
        // Registers a fake store so the market VIEW intent resolves to com.example.store.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, page), store);
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what initActivity started
        }
        List<Boolean> answers = new ArrayList<>();
        WHSdk.gotoAppStore(activity, answers::add);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(page, opened.getData());
        // The intent is pinned to the store's package, not just aimed at the market URI.
        assertEquals("com.example.store", opened.getPackage());
        assertEquals(List.of(true), answers);
    }

    @Test
    public void gotoAppStoreTellsTheGameWhenNoStoreIsInstalled() {
        startGame();
        while (shadowOf(app).getNextStartedActivity() != null) {
            // drop what initActivity started
        }
        List<Boolean> answers = new ArrayList<>();
        WHSdk.gotoAppStore(activity, answers::add);
        assertEquals(List.of(false), answers);
        // No activity is started when nothing resolves.
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}

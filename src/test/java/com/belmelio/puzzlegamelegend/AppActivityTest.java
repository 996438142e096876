package com.belmelio.puzzlegamelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.ads.AdView;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    private AppActivity activity;

    @Before public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    private void call(String method, String json) throws Exception {
        AndroidNDKHelper.ReceiveCppMessage(method, new JSONObject(json));
    }

    private List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private AdView ad() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    private void assertStorePage(String packageName) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packageName, intent.getDataString());
    }

    @Test public void starts() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        RelativeLayout layout = (RelativeLayout) content.getChildAt(1);
        AdView ad = (AdView) layout.getChildAt(0);
        assertEquals(List.of("connected"), log("GoogleApiClient"));
        assertSame(activity, AppActivity.getInstance());
        call("hideAdBanner", "{}");
        assertEquals(View.INVISIBLE, ad.getVisibility());
    }

    @Test public void bannerLoadsOnceThenShowsAndHides() throws Exception {
        call("hideAdBanner", "{}");
        call("loadAdBanner", "{}");
        assertEquals(View.VISIBLE, ad().getVisibility());
        call("loadAdBannerNow", "{}");
        assertEquals(List.of("loadAd YOUR_ADMOB_BANNER_UNIT_ID"), log("AdView"));
        call("hideAdBanner", "{}");
        call("showAdBanner", "{}");
        assertEquals(View.VISIBLE, ad().getVisibility());
    }

    @Test public void bannerLoadsNow() throws Exception {
        call("hideAdBanner", "{}");
        call("loadAdBannerNow", "{}");
        assertEquals(View.VISIBLE, ad().getVisibility());
        call("loadAdBanner", "{}");
        assertEquals(List.of("loadAd YOUR_ADMOB_BANNER_UNIT_ID"), log("AdView"));
    }

    @Test public void fullScreenAlternatesUnitsAndShowsOnlyWhenLoaded() throws Exception {
        call("showAdFullScreen", "{}");
        call("loadAdFullScreen", "{}");
        call("showAdFullScreen", "{}");
        call("showAdFullScreen", "{}");
        call("loadAdFullScreen", "{}");
        assertEquals(List.of("loadAd YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1",
            "show YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1", "loadAd YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2"),
            log("InterstitialAd"));
    }

    @Test public void rateGameOpensOwnStorePage() throws Exception {
        call("rateGame", "{}");
        assertStorePage("com.belmelio.puzzlegamelegend");
    }

    @Test public void requestRateGameAsksWhenOnline() throws Exception {
        call("requestRateGame", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertStorePage("com.belmelio.puzzlegamelegend");
        call("requestRateGame", "{}");
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("callBackRequestGame {\"callbackRate\":\"rate\"}",
            "callBackRequestGame {\"callbackRate\":\"remind\"}"), log("AndroidNDKHelper"));
    }

    @Test public void requestRateGameOfflineAsksNothing() throws Exception {
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE))
            .setActiveNetworkInfo(null);
        call("requestRateGame", "{}");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test public void moreGameOpensGivenPageElseOwn() throws Exception {
        call("moreGame", "{\"IdMoreGame\":\"com.example.other\"}");
        assertStorePage("com.example.other");
        call("moreGame", "{}");
        assertStorePage("com.belmelio.puzzlegamelegend");
    }
}

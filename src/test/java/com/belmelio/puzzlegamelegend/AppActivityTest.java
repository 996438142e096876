/*
 * Tests that drive AppActivity the way the game's C++ side would, by calling its public methods by
 * name through AndroidNDKHelper.ReceiveCppMessage with a JSON argument. They check the results
 * through the log lines that the stub ad, sign-in, games and Facebook classes write under their
 * own tags, and through the intents the activity starts. Before each test, launch builds a fresh
 * activity through the full Robolectric start-up. The helpers turn the log and intent checks into
 * one call each.
 */
package com.belmelio.puzzlegamelegend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    /**
     * Kept so that a test can move the activity on through its lifecycle, for example to pause and
     * stop it.
     */
    private ActivityController<AppActivity> controller;
    private AppActivity activity;

    @Before public void launch() {
        // setup() creates, starts and resumes the activity, so its sign-in client has already
        // connected once and logged "connected" before any test body runs.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The stub finds a public method of that name taking one JSONObject by reflection. A missing
     * method throws NoSuchMethodException, which fails the test.
     */
    private void call(String method, String json) throws Exception {
        AndroidNDKHelper.ReceiveCppMessage(method, new JSONObject(json));
    }

    /**
     * Returns the message texts for one tag in the order they were logged. The list is empty if
     * nothing was logged under that tag.
     */
    private List<String> log(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * Relies on the activity's layout: the game view is child 0 of the content view, and child 1
     * is a layout whose first child is the banner. Reordering those views breaks every test that
     * uses this helper.
     */
    private AdView ad() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    private void assertStorePage(String packageName) {
        // getNextStartedActivity removes the intent it returns, so consecutive calls check
        // consecutive launches, as in moreGameOpensGivenPageElseOwn.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=" + packageName, intent.getDataString());
    }

    @Test public void starts() throws Exception {
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
        assertTrue(ad().getParent() instanceof RelativeLayout);
        assertEquals(List.of("connected"), log("GoogleApiClient"));
        assertSame(activity, AppActivity.getInstance());
        call("hideAdBanner", "{}");
        assertEquals(View.INVISIBLE, ad().getVisibility());
        assertEquals(List.of("sdkInitialize", "activateApp YOUR_FACEBOOK_APP_ID"), log("Facebook"));
    }

    /**
     * The banner is hidden first, so the VISIBLE check proves the load call shows it; the stub
     * AdView reports a load at once. Whichever load method comes first, exactly one loadAd may be
     * logged, so the second call must not load again.
     */
    private void assertBannerLoadsOnce(String firstLoad, String secondLoad) throws Exception {
        call("hideAdBanner", "{}");
        call(firstLoad, "{}");
        assertEquals(View.VISIBLE, ad().getVisibility());
        call(secondLoad, "{}");
        assertEquals(List.of("loadAd YOUR_ADMOB_BANNER_UNIT_ID"), log("AdView"));
    }

    @Test public void bannerLoadsOnceThenShowsAndHides() throws Exception {
        assertBannerLoadsOnce("loadAdBanner", "loadAdBannerNow");
        call("hideAdBanner", "{}");
        call("showAdBanner", "{}");
        assertEquals(View.VISIBLE, ad().getVisibility());
    }

    @Test public void bannerLoadsNow() throws Exception {
        assertBannerLoadsOnce("loadAdBannerNow", "loadAdBanner");
    }

    /**
     * Trace: the first show logs nothing because nothing is loaded. The load logs unit 1. The next
     * show logs it and the stub clears loaded, so the third show does nothing. The second load
     * switches to unit 2.
     */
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
        // Lets any work posted to the main looper by the click run before the intent and log are
        // checked.
        ShadowLooper.idleMainLooper();
        assertStorePage("com.belmelio.puzzlegamelegend");
        call("requestRateGame", "{}");
        // The neutral button sends "remind" rather than "rate" to the C++ side, and starts no
        // store page.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("callBackRequestGame {\"callbackRate\":\"rate\"}",
            "callBackRequestGame {\"callbackRate\":\"remind\"}"), log("AndroidNDKHelper"));
    }

    @Test public void requestRateGameOfflineAsksNothing() throws Exception {
        // With no active network the activity must not show the rating dialog at all.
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

    /**
     * Expects the puzzle score to be submitted before the survival score, followed by the
     * leaderboard screen with request code 5001. Clearing the log afterwards leaves only new lines
     * for the next check.
     */
    private void assertLeaderboards(String puzzle, String survival) {
        assertEquals(List.of("submitScore YOUR_LEADERBOARD_PUZZLE_ID " + puzzle,
            "submitScore YOUR_LEADERBOARD_SURVIVAL_ID " + survival), log("Games"));
        assertEquals(5001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
        ShadowLog.clear();
    }

    @Test public void submitHighScoreKeepsLastScoreOfMissingKey() throws Exception {
        call("submitHighScoreLeaderboard", "{\"key_hScore_puzzle\":\"12\",\"key_hScore_survival\":\"34\"}");
        assertLeaderboards("12", "34");
        // Survival is missing from this call, so 34 from the previous call must be submitted
        // again.
        call("submitHighScoreLeaderboard", "{\"key_hScore_puzzle\":\"56\"}");
        assertLeaderboards("56", "34");
    }

    @Test public void submitHighScoreConnectsFirstWhenStopped() throws Exception {
        // Stopping disconnects the client. Submitting must then reconnect first, because the stub
        // Games.submitScore throws when the client is not connected.
        controller.pause().stop();
        assertEquals(List.of("connected", "disconnected"), log("GoogleApiClient"));
        call("submitHighScoreLeaderboard", "{\"key_hScore_puzzle\":\"7\",\"key_hScore_survival\":\"8\"}");
        assertEquals(List.of("connected", "disconnected", "connected"), log("GoogleApiClient"));
        assertLeaderboards("7", "8");
    }

    @Test public void submitHighScoreSignsInWhenSignedOut() throws Exception {
        // The flag is static, so the finally block restores it and other tests are not left signed
        // out.
        GoogleApiClient.signedIn = false;
        try {
            // A new activity is built while signed out, so its client has not connected.
            launch();
            String scores = "{\"key_hScore_puzzle\":\"9\",\"key_hScore_survival\":\"10\"}";
            call("submitHighScoreLeaderboard", scores);
            assertEquals(9001, shadowOf(activity).getNextStartedActivityForResult().requestCode);
            // After a cancelled sign-in, a further connection failure must not start sign-in
            // again.
            activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
            activity.onConnectionFailed(new ConnectionResult());
            assertNull(shadowOf(activity).getNextStartedActivityForResult());
            call("submitHighScoreLeaderboard", scores);
            shadowOf(activity).getNextStartedActivityForResult();
            GoogleApiClient.signedIn = true;
            // With the player signed in, a successful result reconnects, and the scores from the
            // pending call are submitted.
            activity.onActivityResult(9001, Activity.RESULT_OK, null);
            assertLeaderboards("9", "10");
        } finally {
            GoogleApiClient.signedIn = true;
        }
    }

    @Test public void signInResultConnectsOrShowsFailure() {
        activity.onActivityResult(9001, Activity.RESULT_OK, null);
        // One "connected" comes from setup; the successful result adds a second.
        assertEquals(2, log("GoogleApiClient").size());
        activity.onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(activity.getString(R.string.sign_in_failed),
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test public void connectionRetriesOnSuspendAndOnceOnFailure() {
        activity.onConnectionSuspended(0);
        activity.onConnectionFailed(new ConnectionResult());
        activity.onConnectionFailed(new ConnectionResult());
        // Setup logs 1 line, the suspension reconnects for 2, and the first failure reconnects for
        // 3. The second failure must not retry, so the count stays at 3.
        assertEquals(3, log("GoogleApiClient").size());
    }

    @Test public void handleCallbackGoesOnForOwnPackageOrNone() throws Exception {
        // Both the app's own package id and a missing id must leave the activity running.
        call("handleCallback", "{\"IdCallBack\":\"com.belmelio.puzzlegamelegend\"}");
        call("handleCallback", "{}");
        assertFalse(activity.isFinishing());
    }

    @Test public void keyEventFocusesGameView() {
        ad().setFocusable(true);
        ad().requestFocus();
        // Robolectric's current focus is set by hand so that the activity sees the banner as
        // focused when the key arrives.
        shadowOf(activity).setCurrentFocus(ad());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(Cocos2dxGLSurfaceView.getInstance().isFocused());
    }
}

/*
 * Hosts the Cocos2d-x game in an Android activity and exposes public methods, each taking a
 * JSONObject of parameters, that native code reaches through AndroidNDKHelper. Those methods show,
 * hide and load an AdMob smart banner, alternate between two interstitial ad units, open Play
 * Store pages, and show a rate prompt whose choice is messaged back to native code. They also
 * submit two leaderboard scores. A Play Games GoogleApiClient connects in onStart and disconnects
 * in onStop. A score submission made while disconnected sets isLoginFromSubmitScore, so
 * onConnected finishes it once sign-in succeeds.
 */
package com.belmelio.puzzlegamelegend;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.easyndk.classes.AndroidNDKHelper;
import com.facebook.AppEventsLogger;
import com.facebook.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;
import com.google.example.games.basegameutils.BaseGameUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONException;
import org.json.JSONObject;

public class AppActivity extends Cocos2dxActivity implements GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener {
    static {
        // Loads the native game library when the class is first loaded, before any activity code
        // can call into it.
        System.loadLibrary("cocos2dcpp");
    }

    /**
     * Request code given to BaseGameUtils when resolving a sign-in failure; onActivityResult
     * matches it to reconnect after a successful sign-in.
     */
    private static int RC_SIGN_IN = 9001;
    /**
     * Set in onCreate so static getInstance can hand out the current activity; it is null until
     * then.
     */
    private static AppActivity instance;

    private GoogleApiClient mGoogleApiClient;
    private String idAdmobBanner = "YOUR_ADMOB_BANNER_UNIT_ID";
    private AdView ad;
    /**
     * Overlay laid over the GL view in onCreate; it holds the banner pinned to the bottom centre.
     */
    protected RelativeLayout mLayout;
    private String idAdmobFullScreen_1 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_1";
    private String idAdmobFullScreen_2 = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID_2";
    /**
     * Chooses the unit for the next loadAdFullScreen and is flipped after each load, so units
     * alternate 1, 2, 1 and so on.
     */
    private boolean isFullScreen_1 = true;

    private InterstitialAd interstitial;
    /**
     * Cached by submitHighScoreLeaderboard so handleSubmitHighScore can send them later, possibly
     * after an asynchronous sign-in finishes.
     */
    private int scoreGame_puzzle = 0;
    private int scoreGame_survival = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Registers this activity as the receiver for native messages, so names sent from native
        // code resolve to the public JSONObject methods below.
        AndroidNDKHelper.SetNDKReceiver(this);

        // Built here but connected only in onStart, so it exists before the first connect.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
            .addConnectionCallbacks(this)
            .addOnConnectionFailedListener(this)
            .addApi(Games.API).addScope(Games.SCOPE_GAMES)
            .build();

        // Builds the overlay and the banner; the banner holds no ad until loadAdBanner requests
        // one.
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                mLayout = new RelativeLayout(AppActivity.this);
                AppActivity.this.addContentView(mLayout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
                ad = new AdView(AppActivity.this);
                ad.setAdSize(AdSize.SMART_BANNER);
                ad.setAdUnitId(idAdmobBanner);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                // Anchors the wrap-content banner to the bottom edge, centred horizontally.
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                ad.setLayoutParams(layoutParams);
                mLayout.addView(ad);
                ad.setAdListener(new AdListener() {
                    @Override public void onAdLoaded() {
                        super.onAdLoaded();
                        // The flag limits the relayout to the first loaded ad; once it is set,
                        // loadAdBanner and loadAdBannerNow stop issuing requests.
                        if (!isLoadedLayoutBanner) {
                            isLoadedLayoutBanner = true;
                            runOnUiThread(new Runnable() {
                                @Override public void run() {
                                    mLayout.requestLayout();
                                }
                            });
                        }
                    }
                });

                //FaceBook SDK
                Settings.sdkInitialize(AppActivity.this);
            }
        });

        //ENABLE VOLUME BUTTON
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    @Override public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Asks for an RGB565 colour buffer with no alpha, a 16-bit depth buffer and an 8-bit
        // stencil buffer.
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
        return glSurfaceView;
    }

    @Override protected void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    @Override public void onConnected(Bundle connectionHint) {
        // Only completes a pending score submission, so the ordinary connect from onStart does
        // nothing here; clearing the flag first keeps a later reconnect from submitting again.
        if (isLoginFromSubmitScore) {
            isLoginFromSubmitScore = false;
            handleSubmitHighScore();
        }
    }

    @Override public void onConnectionSuspended(int cause) {
        // Reconnects right away after any suspension, whatever the cause.
        mGoogleApiClient.connect();
    }

    /**
     * Set when a score submission starts a connection; read by onConnected and onConnectionFailed,
     * and cleared when sign-in is cancelled or fails.
     */
    Boolean isLoginFromSubmitScore = false;
    /**
     * Counts silent reconnects after a failure; only the first failure leads to a retry.
     */
    int connectionRetries = 0;
    @Override public void onConnectionFailed(ConnectionResult result) {
        // retry the connection only once
        if (connectionRetries == 0) {
            connectionRetries ++;
            mGoogleApiClient.connect();
        } else if (isLoginFromSubmitScore) {
            BaseGameUtils.resolveConnectionFailure(this, mGoogleApiClient, result, RC_SIGN_IN,
                getString(R.string.sign_in_failed));
        }
    }

    @Override protected void onResume() {
        super.onResume();
        try {
            // Reports an app activation to the Facebook SDK on every resume; any exception is
            // swallowed so the resume carries on.
            AppEventsLogger.activateApp(this, appIdFace);
        } catch (Exception e) {
        }
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override public boolean dispatchKeyEvent(KeyEvent event) {
        // Moves focus back to the game view before dispatching, so key events reach it rather than
        // another focused view such as the banner.
        if (Cocos2dxGLSurfaceView.getInstance() != null) {
            if (getCurrentFocus() != Cocos2dxGLSurfaceView.getInstance()) {
                Cocos2dxGLSurfaceView.getInstance().requestFocus();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Reconnecting fires onConnected, which submits the scores if isLoginFromSubmitScore
            // is still set.
            if (resultCode == RESULT_OK) {//Logged in
                mGoogleApiClient.connect();
            } else {
                // Drops the pending submission so a later, unrelated connect does not post scores.
                isLoginFromSubmitScore = false;
                try {
                    BaseGameUtils.showActivityResultError(this, requestCode, resultCode,
                        R.string.sign_in_failed);
                } catch (Exception e) {
                }
            }
        }
    }

    public static AppActivity getInstance() {
        return instance;
    }

    public void hideAdBanner(JSONObject prms) {
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    // The catch covers a null ad if this runs before the onCreate runnable has
                    // created the banner.
                    ad.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    public void showAdBanner(JSONObject prms) {
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    ad.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                }
            }
        });
    }

    boolean isLoadedLayoutBanner = false;
    public void loadAdBanner(JSONObject prms) {
        // The flag is read here on the caller's thread and set on the UI thread by the banner's
        // listener.
        if (!isLoadedLayoutBanner) {
            AppActivity.this.runOnUiThread(new Runnable() {
                @Override public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);
                    ad.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Follows the same steps as loadAdBanner.
     */
    public void loadAdBannerNow(JSONObject prms) {
        if (!isLoadedLayoutBanner) {
            AppActivity.this.runOnUiThread(new Runnable() {
                @Override public void run() {
                    AdRequest adRequest = new AdRequest.Builder().build();
                    ad.loadAd(adRequest);
                    ad.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public void loadAdFullScreen(JSONObject prms) {
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    // A new InterstitialAd replaces the previous one on every load, so
                    // showAdFullScreen always works with the latest request.
                    interstitial = new InterstitialAd(AppActivity.this);
                    interstitial.setAdUnitId(isFullScreen_1 ? idAdmobFullScreen_1 : idAdmobFullScreen_2);
                    AdRequest adRequest = new AdRequest.Builder().build();
                    interstitial.loadAd(adRequest);
                    // Flipped only after loadAd returns without throwing; for example, true loads
                    // unit 1 and leaves false, so the next call loads unit 2.
                    isFullScreen_1 = !isFullScreen_1;
                } catch (Exception e) {
                }
            }
        });
    }

    public void showAdFullScreen(JSONObject prms) {
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    if (interstitial != null) {
                        // When no ad has finished loading, the call is simply dropped.
                        if (interstitial.isLoaded()) {
                            interstitial.show();
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void exitGameNow(JSONObject prms) {
        // Ends the whole process at once, without finishing the activity or running its lifecycle
        // callbacks.
        System.exit(0);
    }

    // exits when the callback id given does not match this app's package name
    public void handleCallback(JSONObject prms) {
        String tempString = "";
        try {
            tempString = prms.getString("IdCallBack");
        } catch (Exception e) {
        }

        // When IdCallBack is absent or unreadable, tempString keeps its initial value and the
        // package check is skipped.
        if (!tempString.equals("")) {
            String tempPac = getPackageName();
            if (!tempPac.equals(tempString)) {
                System.exit(0);
            }
        }
    }

    public void rateGame(JSONObject prms) {
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    // The market URI opens the Play Store; with no app to handle it, startActivity
                    // throws ActivityNotFoundException, which the catch swallows.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                }
            }
        });
    }

    public void requestRateGame(JSONObject prms) {
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    ConnectivityManager cm =
                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // The prompt appears only with an active network; otherwise nothing is shown
                    // and no callback reaches native code.
                    if (activeNetwork != null && activeNetwork.isConnected()) {
                        // Not cancellable, so the dialog closes only through one of its two
                        // buttons, and each button reports its choice.
                        new AlertDialog.Builder(AppActivity.this).setTitle("Rate this app")
                            .setMessage("Please Rate 5 Star us. Thank you for your support!")
                            .setCancelable(false)
                            .setNegativeButton("Rate Now", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                                    startActivity(goToMarket);
                                    try {
                                        JSONObject message = new JSONObject();
                                        message.put("callbackRate", "rate");
                                        // Sent after the store page is opened, telling native code
                                        // the user chose to rate.
                                        AndroidNDKHelper.SendMessageWithParameters(
                                            "callBackRequestGame", message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .setNeutralButton("Remind later", new DialogInterface.OnClickListener() {
                                @Override public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        JSONObject message = new JSONObject();
                                        // Uses the same message name as the rate button; only the
                                        // callbackRate value tells the two choices apart.
                                        message.put("callbackRate", "remind");
                                        AndroidNDKHelper.SendMessageWithParameters(
                                            "callBackRequestGame", message);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public void moreGame(JSONObject prms) {
        String packageGame = "";
        try {
            packageGame = prms.getString("IdMoreGame");
        } catch (Exception e) {
        }

        // Falls back to this app's own store page when no IdMoreGame is given or it cannot be
        // read.
        if (packageGame.equals("")) {
            packageGame = getPackageName();
        }
        // Copied into a local that is assigned once, so the anonymous Runnable can capture it;
        // packageGame itself is reassigned above.
        String packageToOpen = packageGame;
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                try {
                    Uri uri = Uri.parse("market://details?id=" + packageToOpen);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(goToMarket);
                } catch (Exception e) {
                }
            }
        });
    }

    public static void alertJNI() {
    }

    public void submitHighScoreLeaderboard(JSONObject prms) {
        try {
            // Both scores arrive as strings and are parsed to int; if a key is missing, any score
            // not yet parsed keeps its previous cached value.
            scoreGame_puzzle = Integer.parseInt(prms.getString("key_hScore_puzzle"));
            scoreGame_survival = Integer.parseInt(prms.getString("key_hScore_survival"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        AppActivity.this.runOnUiThread(new Runnable() {
            @Override public void run() {
                // When disconnected, the flag defers submission to onConnected, or to the sign-in
                // flow in onConnectionFailed; otherwise the scores go out at once.
                if (!mGoogleApiClient.isConnected()) {
                    isLoginFromSubmitScore = true;
                    mGoogleApiClient.connect();
                } else {
                    handleSubmitHighScore();
                }
            }
        });
    }

    public void handleSubmitHighScore() {
        try {

            // Submits both cached scores, then opens the list of all leaderboards. Exceptions,
            // such as one from an unconnected client, are swallowed. Request code 5001 is not
            // RC_SIGN_IN, so onActivityResult ignores that screen's result.
            Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_puzzle), scoreGame_puzzle);
            Games.Leaderboards.submitScore(mGoogleApiClient, getString(R.string.leaderboard_survival), scoreGame_survival);
            startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 5001);
        } catch (Exception e) {
        }
    }

    //FaceBook app id
    private String appIdFace = "YOUR_FACEBOOK_APP_ID";
}

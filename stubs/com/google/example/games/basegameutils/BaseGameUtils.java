// Replacement for Google's BaseGameUtils sample helper: starts sign-in, shows the error in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;

public final class BaseGameUtils {
    // Play services' sign-in screen is not here: an intent that names it takes its place.
    public static boolean resolveConnectionFailure(Activity activity, GoogleApiClient client,
        ConnectionResult result, int requestCode, String fallbackErrorMessage) {
        // Always true; the real one fails without a resolution.
        activity.startActivityForResult(new Intent("com.google.android.gms.SIGN_IN"), requestCode);
        return true;
    }

    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
        int errorDescription) {
        new AlertDialog.Builder(activity).setMessage(activity.getString(errorDescription))
            .setNeutralButton(android.R.string.ok, null).create().show();
    }
}

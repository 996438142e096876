// Replacement for Google's BaseGameUtils sample helper: shows the error in a dialog.
package com.google.example.games.basegameutils;

import android.app.Activity;
import android.app.AlertDialog;

public final class BaseGameUtils {
    public static void showActivityResultError(Activity activity, int requestCode, int actResp,
        int errorDescription) {
        new AlertDialog.Builder(activity).setMessage(activity.getString(errorDescription))
            .setNeutralButton(android.R.string.ok, null).create().show();
    }
}

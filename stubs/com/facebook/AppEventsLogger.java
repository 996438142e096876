// Stand-in for the Facebook SDK: its servers are not reached here, so calls are logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class AppEventsLogger {
    public static void activateApp(Context context, String applicationId) {
        Log.i("Facebook", "activateApp " + applicationId);
    }
}

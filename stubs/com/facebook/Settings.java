// Stand-in for the Facebook SDK: its servers are not reached here, so calls are logged.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class Settings {
    public static void sdkInitialize(Context context) {
        Log.i("Facebook", "sdkInitialize");
    }
}

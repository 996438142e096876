// Replacement for EasyNDK's Java helper, the bridge between the game's C++ side and Java.
// The C++ side is not here: messages to it are logged.
package com.easyndk.classes;

import android.util.Log;

import org.json.JSONObject;

public class AndroidNDKHelper {
    private static final String TAG = "AndroidNDKHelper";
    private static Object receiver;

    public static void SetNDKReceiver(Object receiver) {
        AndroidNDKHelper.receiver = receiver;
    }

    public static void SendMessageWithParameters(String methodName, JSONObject prms) {
        Log.i(TAG, methodName + " " + prms);
    }

    // The entry that the game's C++ side calls: runs the receiver's public method of that name.
    public static void ReceiveCppMessage(String methodName, JSONObject prms) throws Exception {
        receiver.getClass().getMethod(methodName, JSONObject.class).invoke(receiver, prms);
    }
}

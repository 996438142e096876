// Stand-in for Google Play services' sign-in client: the service is not here, so a connect
// succeeds at once while the player is signed in, and fails at once otherwise.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    // Whether the player has signed in to Play Games on this device; only a test signs them out.
    public static boolean signedIn = true;

    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
    private boolean connected;

    public void connect() {
        if (!signedIn) {
            Log.i("GoogleApiClient", "sign-in required");
            for (OnConnectionFailedListener listener : failedListeners) {
                listener.onConnectionFailed(new ConnectionResult());
            }
            return;
        }
        connected = true;
        Log.i("GoogleApiClient", "connected");
        for (ConnectionCallbacks callback : callbacks) {
            callback.onConnected(null);
        }
    }

    public void disconnect() {
        connected = false;
        Log.i("GoogleApiClient", "disconnected");
    }

    public boolean isConnected() {
        return connected;
    }

    public static class Builder {
        private final GoogleApiClient client = new GoogleApiClient();

        public Builder(Context context) {
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failedListeners.add(listener);
            return this;
        }

        /**
         * Ignored here, but the real builder throws on build() unless at least one API was added.
         */
        public Builder addApi(Object api) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public GoogleApiClient build() {
            return client;
        }
    }
}

// Stand-in for Google Play Games: the service is not here, so submitted scores are logged.
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
    /**
     * API and SCOPE_GAMES are plain strings in this stub, unlike Play services, where they are an
     * Api object and a Scope object.
     */
    public static final Object API = "Games.API";
    public static final Object SCOPE_GAMES = "https://www.googleapis.com/auth/games";
    public static final LeaderboardsApi Leaderboards = new LeaderboardsApi();

    public static final class LeaderboardsApi {
        public void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (!client.isConnected()) {
                throw new IllegalStateException("GoogleApiClient is not connected yet.");
            }
            Log.i("Games", "submitScore " + leaderboardId + " " + score);
        }

        public Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARDS");
        }
    }
}

// Stand-in for Google Mobile Ads' banner: the ad service is not here, so every load succeeds at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private String adUnitId;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignored here; real banners size by it.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "loadAd " + adUnitId);
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }
}

// Stand-in for Google Mobile Ads: the ad service is not here.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }
}

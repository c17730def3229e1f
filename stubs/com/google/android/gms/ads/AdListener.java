package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads listener: the callbacks that the app overrides, all empty.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}

// Stand-in for the ad service's AdListener (not served here): every callback is empty.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() { }
    public void onAdClosed() { }
    public void onAdFailedToLoad(int errorCode) { }
    public void onAdOpened() { }
    public void onAdLeftApplication() { }
}

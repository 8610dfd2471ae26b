// Stand-in for the ad service's RewardedVideoAd (not served here): loadAd reports loaded; show plays the callbacks at once.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded;
    private int run; // changed by show and destroy; a running show stops when it changes

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        loaded = true;
        if (listener != null) listener.onRewardedVideoAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void destroy(Context context) {
        loaded = false;
        run++;
    }

    public void show() {
        if (!loaded) return;
        loaded = false;
        int me = ++run;
        if (live(me)) listener.onRewardedVideoAdOpened();
        if (live(me)) listener.onRewardedVideoStarted();
        if (live(me)) listener.onRewarded(new RewardItem());
        if (live(me)) listener.onRewardedVideoCompleted();
        if (live(me)) listener.onRewardedVideoAdClosed();
    }

    private boolean live(int me) {
        return run == me && listener != null;
    }
}

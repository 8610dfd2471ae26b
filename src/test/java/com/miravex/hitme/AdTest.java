/*
 * Checks the interstitial flow in BaseActivity. On the home screen showInterstial opens and closes
 * the ad, after which a fresh one loads. While a game is shown, the same call fires no callback
 * and the ad stays loaded. record puts a logging listener in front of the app's own one, so the
 * test sees each callback in order while the app still gets them.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class AdTest extends AppHost {

    /** Puts a recorder in front of the listener the app gave the ad, passing each call on. */
    private static List<String> record(InterstitialAd ad) throws Exception {
        // The listener is read by reflection from the ad's private field so that the recorder can
        // forward to it.
        java.lang.reflect.Field field = InterstitialAd.class.getDeclaredField("listener");
        field.setAccessible(true);
        final AdListener app = (AdListener) field.get(ad);
        final List<String> events = new ArrayList<>();
        // Each override records first and forwards second, so the list order is the order in which
        // the callbacks fired.
        ad.setAdListener(new AdListener() {
            @Override public void onAdLoaded() { events.add("loaded"); app.onAdLoaded(); }
            @Override public void onAdOpened() { events.add("opened"); app.onAdOpened(); }
            @Override public void onAdClosed() { events.add("closed"); app.onAdClosed(); }
        });
        return events;
    }

    @Test
    public void interstitialShowsOnHomeLoadsTheNextAndStaysHiddenDuringAGame() throws Exception {
        BaseActivity activity = launch();
        assertTrue(activity.mInterstitialAd.isLoaded());
        List<String> events = record(activity.mInterstitialAd);
        activity.showInterstial();
        // "loaded" coming after "closed" shows that the next ad is requested only once the shown
        // one has closed.
        assertEquals(List.of("opened", "closed", "loaded"), events);
        assertTrue(activity.mInterstitialAd.isLoaded());

        assertTrue(pickLevel(activity, R.id.basic) instanceof GameFragment);
        events = record(activity.mInterstitialAd);
        activity.showInterstial();
        // An empty list means no ad opened while GameFragment is shown.
        assertEquals(List.of(), events);
        assertTrue(activity.mInterstitialAd.isLoaded());
    }
}

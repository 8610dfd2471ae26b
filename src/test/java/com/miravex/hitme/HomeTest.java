/*
 * Walks the home screen's buttons and the screens and dialogs behind them. The first test checks
 * each button in turn. Dialogs are read from Robolectric's latest-dialog record and started
 * intents from the activity's queue, so each check sees only what the preceding click produced.
 * The other tests seed SharedPreferences before opening the high-score dialog, clear the
 * connectivity shadow to reach both branches of the About page, and confirm How to play carries a
 * visible ad view.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppHost {

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void homeButtonsLeadWhereTheyShould() {
        BaseActivity activity = launch();
        View home = shown(activity).getView();

        // The settings dialog is recognised by its music control.
        click(home, R.id.settings);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.music));

        // Share shows the AppSharerDialog alert, whose title is the app's name.
        click(home, R.id.share);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("BallsHit", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        // The suggestion intent arrives wrapped in a chooser. The inner SENDTO with a bare mailto:
        // scheme targets mail apps, and its first EXTRA_EMAIL entry is the feedback address.
        click(home, R.id.suggestion_box);
        Intent chooser = next(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@hitme.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        // Rate us opens the store's details page for the app's own package id.
        click(home, R.id.rate_us);
        Intent rate = next(activity);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.miravex.hitme", rate.getDataString());

        // More apps opens a publisher search in the store instead of a single app's page.
        click(home, R.id.more_app);
        assertEquals("market://search?q=pub:Miravex", next(activity).getDataString());

        click(home, R.id.earn_lives);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.reward_Coins));

        // Daily rewards starts an activity rather than swapping a fragment, so only the component
        // of the started intent is checked.
        click(home, R.id.daily_rewards);
        assertEquals(DailyRewards.class.getName(), next(activity).getComponent().getClassName());

        // How to play and About are reached through their home buttons in the tests below.
        click(home, R.id.lets_go);
        assertTrue(shown(activity) instanceof LevelFragment);
    }

    @Test
    public void highScoreDialogShowsTheStoredScoresAndLives() {
        BaseActivity activity = launch();
        // Level1Lives is not set here, so the 5 shown is the value seeded on first launch.
        // Level3Lives set to 0 must show as 0 and not fall back to that default.
        prefs().edit().putInt("Level1HighScore", 12).putInt("Level2HighScore", 7).putInt("Level3HighScore", 3)
                .putInt("Level2Lives", 2).putInt("Level3Lives", 0).commit();

        click(shown(activity).getView(), R.id.high_score_text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("12", text(dialog, R.id.basic_hs));
        assertEquals("7", text(dialog, R.id.medium_hs));
        assertEquals("3", text(dialog, R.id.hard_hs));
        assertEquals("5", text(dialog, R.id.txt_basic_lives));
        assertEquals("2", text(dialog, R.id.txt_medium_lives));
        assertEquals("0", text(dialog, R.id.txt_hard_lives));
    }

    @Test
    public void aboutLoadsThePageOnlineAndSaysNoInternetOffline() {
        BaseActivity activity = launch();
        click(shown(activity).getView(), R.id.aboutUs);
        assertTrue(shown(activity) instanceof AboutAppFragment);
        View about = shown(activity).getView();
        // When a network is present, the web view loads the about page and the ad view is part of
        // the layout.
        assertEquals("https://www.studio.example/about-us/",
                shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
        assertTrue(about.findViewById(R.id.adView) instanceof AdView);

        // Clearing the active network and launching a fresh activity makes About take its offline
        // branch: a message, a hidden web view and no load.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity = launch();
        click(shown(activity).getView(), R.id.aboutUs);
        about = shown(activity).getView();
        assertEquals("No internet connection", ((TextView) about.findViewById(R.id.msg)).getText().toString());
        assertEquals(View.GONE, about.findViewById(R.id.webView).getVisibility());
        assertNull(shadowOf((WebView) about.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void howToPlayShowsTheScreenWithItsAd() {
        BaseActivity activity = launch();
        click(shown(activity).getView(), R.id.how_to_play);
        assertTrue(shown(activity) instanceof HowToPlayFragment);
        View adView = shown(activity).getView().findViewById(R.id.adView);
        assertTrue(adView instanceof AdView);
        assertEquals(View.VISIBLE, adView.getVisibility());
    }
}

/*
 * Covers the earn-lives scoreboard dialog. The dialog shows each level's coins (its stored high
 * score) and lives. Buying a life takes 120 coins down to 70 while 49 coins are refused, a watched
 * video adds five lives, and sharing through FBLoginActivity adds five. Dialog_scoreboard exposes
 * its shown instance through a static field, which openScoreboard reads after the tap. shareFor
 * answers the two results that the login activity waits for, one after the other.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class EarnLivesTest extends AppHost {

    private static View openScoreboard(BaseActivity activity) {
        click(shown(activity).getView(), R.id.earn_lives);
        assertTrue(Dialog_scoreboard.scoreboard.getDialog().isShowing());
        return Dialog_scoreboard.scoreboard.getView();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Taps a level's share button and plays Facebook's part: login OK, then share OK. */
    private static void shareFor(BaseActivity activity, int shareButton) {
        // Clearing the earlier started intents makes the next read return the intent this tap
        // starts.
        shadowOf(activity).clearNextStartedActivities();
        click(openScoreboard(activity), shareButton);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(FBLoginActivity.class.getName(), started.getComponent().getClassName());
        Activity fb = start(started);
        // The first result answers the login and the second answers the share. After both, the
        // login activity must be finishing.
        answer(fb, Activity.RESULT_OK);
        answer(fb, Activity.RESULT_OK);
        assertTrue(fb.isFinishing());
    }

    @Test
    public void scoreboardShowsCoinsAndLivesSellsALifeAndAVideoGivesFive() {
        BaseActivity activity = launch();
        // Level2Lives is left unset, so the board shows the seeded value of 5.
        prefs().edit().putInt("Level1HighScore", 120).putInt("Level2HighScore", 49).putInt("Level1Lives", 2).commit();
        View board = openScoreboard(activity);
        assertEquals("Coins : 120", text(board, R.id.txt_basic_score));
        assertEquals("Lives : 2", text(board, R.id.txt_basic_lives));
        assertEquals("Coins : 49", text(board, R.id.txt_medium_score));
        assertEquals("Lives : 5", text(board, R.id.txt_medium_lives));

        // Buying turns 120 coins and 2 lives into 70 coins and 3 lives, and both the stored values
        // and the board's text change.
        click(board, R.id.btn_basic_get);
        assertEquals(3, prefs().getInt("Level1Lives", 0));
        assertEquals(70, prefs().getInt("Level1HighScore", 0));
        assertEquals("Coins : 70", text(board, R.id.txt_basic_score));
        assertEquals("Lives : 3", text(board, R.id.txt_basic_lives));

        // With 49 coins the purchase is refused with a toast, and neither stored value changes.
        click(board, R.id.btn_medium_get);
        assertEquals("No sufficient coins available", ShadowToast.getTextOfLatestToast());
        assertEquals(5, prefs().getInt("Level2Lives", 0));
        assertEquals(49, prefs().getInt("Level2HighScore", 0));

        click(board, R.id.video_medium);
        // The video reward lands after a short clock run and takes Level2Lives from 5 to 10.
        idle(1000);
        assertEquals(10, prefs().getInt("Level2Lives", 0));
        assertTrue(text(ShadowToast.getLatestToast().getView(), R.id.lives_msg).endsWith("Medium Level"));
    }

    @Test
    public void shareGivesFiveLivesAlsoAfterLetsGoAndBack() {
        BaseActivity activity = launch();
        shareFor(activity, R.id.share_basic);
        assertEquals(10, prefs().getInt("Level1Lives", 0));

        // A round trip through the level list comes first, so the second share runs from a home
        // screen that was shown again.
        click(shown(activity).getView(), R.id.lets_go);
        idle(1000);
        activity.onBackPressed();
        idle(1000);
        assertTrue(shown(activity) instanceof HomeScreenFragment);
        shareFor(activity, R.id.share_hard);
        assertEquals(10, prefs().getInt("Level3Lives", 0));
        assertTrue(text(ShadowToast.getLatestToast().getView(), R.id.lives_msg).endsWith("Hard Level"));
    }
}

/*
 * Drives the level picker and the out-of-lives offers from end to end. Each test launches the app
 * and sets a level's lives in shared preferences. It then taps dialog buttons and checks the
 * stored lives, the toast text and which fragment is shown. The keys are Level1Lives for basic,
 * Level2Lives for medium and Level3Lives for hard, as the level names in the checked messages
 * show. lastLifeLost plays basic from one life down to the game's out-of-lives dialog, and two
 * tests start from there.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Jobs 4, 10 and 11: picking a level, and lives for a share or a rewarded video. */
public class LevelTest extends AppHost {

    @Test
    public void levelWithLivesStartsItsGameWithoutLivesShowsTheOutOfLivesDialog() {
        BaseActivity activity = launch();
        // With zero lives for hard, picking it must stop at the out-of-lives dialog, so the level
        // screen stays the shown fragment.
        prefs().edit().putInt("Level3Lives", 0).commit();
        assertTrue(pickLevel(activity, R.id.hard) instanceof LevelFragment);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("You have lost your all lives from Hard level. Click share to earn more lives",
                text(dialog.findViewById(R.id.textview_msg)));

        click(dialog.getWindow().getDecorView(), R.id.fb_cancel);
        assertFalse(dialog.isShowing());
        // After cancel, medium, which still has lives, does start a game: the shown fragment
        // becomes a GameFragment with level 2.
        click(shown(activity).getView(), R.id.medium);
        idle(2000);
        assertEquals(2, ((GameFragment) shown(activity)).level);
    }

    @Test
    public void facebookShareCreditsLivesOnlyWhenPosted() {
        BaseActivity activity = launch();
        click(lastLifeLost(activity).getWindow().getDecorView(), R.id.fb_share);
        // Tapping share starts another activity, held as fb. The two answers below play its login
        // result and then its share result.
        Activity fb = start(next(activity));
        answer(fb, Activity.RESULT_OK); // login
        answer(fb, Activity.RESULT_OK); // share posted
        // The basic level's lives are set to 5 only after both steps succeed.
        assertEquals(5, prefs().getInt("Level1Lives", 0));
        assertEquals("Great.. !!! Share successfully. You got more 5 life for Basic Level", livesToast());
        assertTrue(shown(activity) instanceof LevelFragment);
        assertTrue(fb.isFinishing());

        // From the level screen: login cancelled (2) and share failed (3) credit nothing; posted (1) does.
        prefs().edit().putInt("Level2Lives", 0).commit();
        // Each row lists the results answered in turn for one attempt: a cancelled login; a good
        // login then a failed share (RESULT_FIRST_USER is neither OK nor cancelled); and a full
        // success. lives holds the Level2Lives expected after each row, so only the third row
        // credits 5.
        int[][] results = {{Activity.RESULT_CANCELED}, {Activity.RESULT_OK, Activity.RESULT_FIRST_USER},
                {Activity.RESULT_OK, Activity.RESULT_OK}};
        int[] lives = {0, 0, 5};
        for (int i = 0; i < results.length; i++) {
            click(shown(activity).getView(), R.id.medium);
            idle(2000);
            click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.fb_share);
            fb = start(next(activity));
            for (int code : results[i]) {
                answer(fb, code);
            }
            // After every attempt, whatever its outcome, the static fragment on FBLoginActivity
            // must be cleared.
            assertNull("the answered level screen is let go", FBLoginActivity.fragment);
            // A default of -1 makes a missing key fail here instead of passing as 0.
            assertEquals(lives[i], prefs().getInt("Level2Lives", -1));
        }
        assertEquals("Great.. !!! Share successfully. You got more 5 life for Medium Level", livesToast());
    }

    @Test
    public void watchedVideoAddsFiveLives() {
        BaseActivity activity = launch();
        // The video credits lives at once, with no further activity or result to answer. Its toast
        // reuses the share wording.
        click(lastLifeLost(activity).getWindow().getDecorView(), R.id.watch_video);
        assertEquals(5, prefs().getInt("Level1Lives", 0));
        assertEquals("Great.. !!! Share successfully. You got more 5 life for Basic Level", livesToast());
        assertTrue(shown(activity) instanceof LevelFragment);
        // Once back on the level screen, a screen-off broadcast must not reach the game that was
        // left.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertNull("the game left for the back stack answers no screen-off", game.pauseDailog);

        prefs().edit().putInt("Level2Lives", 0).commit();
        click(shown(activity).getView(), R.id.medium);
        idle(2000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.getWindow().getDecorView(), R.id.watch_video);
        // Opened from the level screen, the dialog closes itself after the video credit.
        assertFalse(dialog.isShowing());
        assertEquals(5, prefs().getInt("Level2Lives", 0));
        assertEquals("Great.. !!! Share successfully. You got more 5 life for Medium Level", livesToast());
    }

    /** Plays basic with one life left, loses it and taps Play again: the game's out-of-lives dialog. */
    private Dialog lastLifeLost(BaseActivity activity) {
        // One life, so the hit below leaves zero and Play again leads to the out-of-lives dialog
        // instead of a new round.
        prefs().edit().putInt("Level1Lives", 1).commit();
        Game g = play(activity, R.id.basic).gameView.game;
        Ball player = ball(g, "player");
        Ball opponent = ball(g, "opponent1");
        // Putting the opponent on the player forces a collision, which ends the round in LOST.
        opponent.setX(player.getX());
        opponent.setY(player.getY());
        await(g, Game.State.LOST);
        // The play-again dialog shows up after the state change, so it is waited for rather than
        // read at once.
        waitFor(() -> game.playAgainDialog != null);
        click(game.playAgainDialog.getWindow().getDecorView(), R.id.play_again);
        assertTrue(game.FbShareDialog.isShowing());
        return game.FbShareDialog;
    }

    private static String livesToast() {
        // Reads the lives_msg text of the latest toast's custom layout, so only the most recent
        // credit is seen.
        return text(ShadowToast.getLatestToast().getView().findViewById(R.id.lives_msg));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}

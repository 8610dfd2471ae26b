/*
 * Plays the basic level through lost rounds and pauses, checking the lives in shared preferences,
 * the dialogs the game shows and the game's state. run hands a GameFragment a Screen surface and
 * waits for RUNNING. lose forces a collision and waits for LOST and the play-again dialog. Both
 * use the inherited game field, so each new fragment must go through run before lose. The tests
 * then drive Play again, Back, Home, Resume, the music switch and a screen-off broadcast, and
 * check that leaving a game clears its runner.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6 and 7: a lost round, and pausing by the pause button or the screen turning off. */
public class RoundTest extends AppHost {

    @Test
    public void lostRoundCostsALifePlayAgainGoesOnBackLeavesTheLastOneOffersLivesCancelLeavesForGood() {
        BaseActivity activity = launch();
        // Three lives: two losses leave one, and a third loss leaves zero, so Play again then
        // gives the out-of-lives dialog.
        prefs().edit().putInt("Level1Lives", 3).commit();
        Game g = run((GameFragment) pickLevel(activity, R.id.basic));
        lose(g);
        assertEquals(2, prefs().getInt("Level1Lives", 0));
        assertEquals("2", game.lives.getText().toString());
        click(decor(game.playAgainDialog), R.id.play_again);
        // Play again clears the dialog field and sets the game to RESUME, from which it returns to
        // RUNNING by itself.
        assertNull(game.playAgainDialog);
        assertEquals(Game.State.RESUME, g.state);
        await(g, Game.State.RUNNING);
        assertEquals(Game.State.RUNNING, g.state);

        lose(g);
        assertEquals(1, prefs().getInt("Level1Lives", 0));
        // Back with one life left goes to the level screen without offering lives.
        click(decor(game.playAgainDialog), R.id.back);
        assertTrue(shown(activity) instanceof LevelFragment);
        game.gameView.surfaceDestroyed(null); // the host takes the old game's surface away

        // Picking basic again gives a new GameFragment, so run is called afresh to set the game
        // field and its surface.
        click(shown(activity).getView(), R.id.basic);
        idle(2000);
        g = run((GameFragment) shown(activity));
        lose(g);
        assertEquals(0, prefs().getInt("Level1Lives", -1));
        // At zero lives Play again shows the out-of-lives dialog, with share, video and cancel,
        // instead of resuming.
        click(decor(game.playAgainDialog), R.id.play_again);
        Dialog outOfLives = game.FbShareDialog;
        assertTrue(outOfLives.isShowing());
        for (int id : new int[]{R.id.fb_share, R.id.watch_video, R.id.fb_cancel}) {
            assertTrue(outOfLives.findViewById(id).isShown());
        }
        // Cancel leaves to the level screen for good: the old game no longer answers a screen-off.
        click(decor(outOfLives), R.id.fb_cancel);
        assertTrue(shown(activity) instanceof LevelFragment);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        assertNull("the left game answers no screen-off", game.pauseDailog);
    }

    @Test
    public void pauseButtonStopsTheGameResumeGoesOnHomeLeaves() {
        BaseActivity activity = launch();
        Game g = run((GameFragment) pickLevel(activity, R.id.basic));
        click(game.getView(), R.id.play_resume_button);
        Dialog pause = game.pauseDailog;
        assertTrue(pause.isShowing());
        for (int id : new int[]{R.id.pause_resume, R.id.pause_back, R.id.pause_home, R.id.pause_silent}) {
            assertTrue(pause.findViewById(id).isShown());
        }
        assertEquals(Game.State.PAUSED, g.state);
        assertTrue(game.gameView.runner.isPause);
        // The timer count is taken while paused and must be unchanged 1.3 seconds later, so the
        // clock stops with the game.
        int seconds = g.timerX.i;
        sleep(1300);
        assertEquals(seconds, g.timerX.i);

        click(decor(pause), R.id.pause_resume);
        assertFalse(pause.isShowing());
        assertEquals(Game.State.RUNNING, g.state);
        assertFalse(game.gameView.runner.isPause);
        // After resume, 2.1 seconds must move the count on again.
        sleep(2100);
        assertTrue(g.timerX.i > seconds);

        click(game.getView(), R.id.play_resume_button);
        pause = game.pauseDailog;
        // The music switch is checked on a new pause dialog before leaving by Home, which also
        // clears the runner.
        assertMusicTapSwitches(pause);
        click(decor(pause), R.id.pause_home);
        assertTrue(shown(activity) instanceof HomeScreenFragment);
        assertNull(game.gameView.runner);
    }

    @Test
    public void screenTurningOffPausesTheGame() {
        BaseActivity activity = launch();
        Game g = run((GameFragment) pickLevel(activity, R.id.basic));
        // A screen-off broadcast alone must pause the running game, just as the pause button does.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        idle(100);
        Dialog pause = game.pauseDailog;
        assertNotNull(pause);
        assertTrue(pause.isShowing());
        assertTrue(pause.findViewById(R.id.pause_resume) instanceof Button);
        assertEquals(Game.State.PAUSED, g.state);
        assertTrue(game.gameView.runner.isPause);
        assertMusicTapSwitches(pause);

        click(decor(pause), R.id.pause_back);
        assertTrue(shown(activity) instanceof LevelFragment);
        assertNull(game.gameView.runner);
    }

    /** Hands the game its surface and waits for play; the player is safe from hits until lose(). */
    private Game run(GameFragment fragment) {
        game = fragment;
        // The Screen takes the view's own width and height, and the game is read from the view
        // only after this call.
        game.gameView.surfaceCreated(new Screen(game.gameView.width, game.gameView.height));
        Game g = game.gameView.game;
        ball(g, "player").touchplay = true;
        await(g, Game.State.RUNNING);
        assertEquals(Game.State.RUNNING, g.state);
        return g;
    }

    /** Puts the opponent on the player, as a hit, and waits for the play-again dialog. */
    private void lose(Game g) {
        Ball player = ball(g, "player");
        // Protection comes off before the opponent is moved; otherwise the overlap would not count
        // as a hit.
        player.touchplay = false;
        Ball opponent = ball(g, "opponent1");
        opponent.setX(player.getX());
        opponent.setY(player.getY());
        await(g, Game.State.LOST);
        assertEquals(Game.State.LOST, g.state);
        waitFor(() -> game.playAgainDialog != null);
        // Protection goes back on at once, so the round after Play again cannot end before the
        // test's next lose.
        player.touchplay = true;
    }

    private static void assertMusicTapSwitches(Dialog pause) {
        // Music is kept in its own preferences file, Sound&Vibrate, opened with mode 0, which is
        // MODE_PRIVATE.
        SharedPreferences sound = RuntimeEnvironment.getApplication().getSharedPreferences("Sound&Vibrate", 0);
        boolean music = sound.getBoolean("Music", false);
        click(decor(pause), R.id.pause_silent);
        assertEquals("one tap on the music/silent button switches \"Music\"", !music, sound.getBoolean("Music", false));
    }

    private static View decor(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }
}

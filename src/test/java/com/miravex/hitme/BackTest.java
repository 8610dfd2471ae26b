/*
 * Drives onBackPressed through the screens BaseActivity swaps into its container and checks where
 * each press lands. Back goes from levels to home, from home it finishes the activity, and from
 * the game it returns to levels with the loop thread gone. The info screens return to whichever
 * screen opened them. A short clock run follows each press so the fragment transactions complete
 * before the checks.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BackTest extends AppHost {

    private static void back(BaseActivity activity) {
        activity.onBackPressed();
        idle(100);
    }

    @Test
    public void backFromLevelsGoesHomeAndFromHomeFinishes() {
        BaseActivity activity = launch();
        click(shown(activity).getView(), R.id.lets_go);
        assertTrue(shown(activity) instanceof LevelFragment);
        back(activity);
        assertTrue(shown(activity) instanceof HomeScreenFragment);
        assertFalse(activity.isFinishing());
        back(activity);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backFromTheGameStopsItAndShowsLevels() throws InterruptedException {
        BaseActivity activity = launch();
        play(activity, R.id.basic);
        // The runner is captured before back is pressed, because stopping the game clears the
        // field, which is then asserted null.
        Thread runner = game.gameView.runner;
        back(activity);
        assertTrue(shown(activity) instanceof LevelFragment);
        assertNull(game.gameView.runner);
        // The join is bounded at 2 s, so a loop that never ends fails the assertion instead of
        // hanging the run.
        runner.join(2000);
        assertFalse(runner.isAlive());
        // The pause gives any remaining thread work time to finish before the static counter on
        // GameRunner is checked for zero.
        sleep(1200);
        assertEquals(0, GameRunner.counter);
    }

    @Test
    public void backFromHowToPlayAndAboutReturnsToTheScreenTheyCameFrom() {
        BaseActivity activity = launch();
        click(shown(activity).getView(), R.id.how_to_play);
        back(activity);
        assertTrue(shown(activity) instanceof HomeScreenFragment);
        click(shown(activity).getView(), R.id.aboutUs);
        back(activity);
        assertTrue(shown(activity) instanceof HomeScreenFragment);

        // How to play and About can also be opened from the level list, and back must then return
        // there rather than home.
        click(shown(activity).getView(), R.id.lets_go);
        click(shown(activity).getView(), R.id.level_howtoplay);
        assertTrue(shown(activity) instanceof HowToPlayFragment);
        back(activity);
        assertTrue(shown(activity) instanceof LevelFragment);
        click(shown(activity).getView(), R.id.level_about_us);
        assertTrue(shown(activity) instanceof AboutAppFragment);
        back(activity);
        assertTrue(shown(activity) instanceof LevelFragment);
    }
}

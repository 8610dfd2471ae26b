/*
 * Plays the basic level through its touch, scoring and collision rules. The first test drags the
 * player, lets the timer score, checks the high-score toast and the opponent speed-up, then forces
 * a hit. The second test puts the life pickup on the player and checks ten seconds of safe play.
 * Balls are found by name and placed directly, and time is passed so the running game loop sees
 * each change.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayTest extends AppHost {

    @Test
    public void levelCountsDownFollowsTheFingerScoresAndEndsOnAHit() {
        BaseActivity activity = launch();
        prefs().edit().putInt("Level1HighScore", 1).commit();
        Game g = play(activity, R.id.basic).gameView.game;
        assertEquals(Game.State.RUNNING, g.state);
        assertNotNull(ball(g, "opponent1").getRect());
        Ball player = ball(g, "player");
        // With touchplay on, the player cannot be hit while it is dragged. It is turned off before
        // the forced hit below.
        player.touchplay = true;

        move(150, 300);
        // A move to (150, 300) sets x to the finger's x less the ball's width and its rect's
        // centre x, within one pixel.
        assertEquals(150 - player.getRect().width() - player.getRect().centerX(), player.getX(), 1);
        move(300, 100); // beyond the finger box of the drag: ignored
        assertEquals(150 - player.getRect().width() - player.getRect().centerX(), player.getX(), 1);
        // A move close to the last point, 20 to the right, is followed again.
        move(170, 310);
        assertEquals(170 - player.getRect().width() - player.getRect().centerX(), player.getX(), 1);

        // 2.3 seconds gives the timer at least two counts, so a score of at least 2 beats the
        // stored high score of 1.
        sleep(2300);
        idle(100);
        assertTrue(GameRunner.counter >= 2);
        assertTrue(Integer.parseInt(game.current_score.getText().toString()) >= 2);
        assertTrue(prefs().getInt("Level1HighScore", 0) >= 2);
        String toasts = "";
        // The high-score message is searched for among all shown toasts, since others may follow
        // it. Each toast's first child view holds its text.
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            toasts += ((TextView) ((ViewGroup) toast.getView()).getChildAt(0)).getText();
        }
        assertTrue(toasts.contains("New High Score!"));

        Ball opponent = ball(g, "opponent1");
        float speed = opponent.speed;
        // A timer count of 7 must bring exactly one speed-up of 0.002 within the next 300 ms.
        g.timerX.i = 7;
        sleep(300);
        assertEquals("score 7 speeds the opponent up once", speed + 0.002f, opponent.speed, 1e-6);

        player.touchplay = false;
        opponent.setX(player.getX());
        opponent.setY(player.getY());
        waitFor(() -> game.playAgainDialog != null);
        assertEquals(Game.State.LOST, g.state);
        assertTrue(game.playAgainDialog.isShowing());
        // The hit cost one life: 4 are left from the level's starting count.
        assertEquals(4, prefs().getInt("Level1Lives", 0));
    }

    private void move(float x, float y) {
        game.gameView.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, y, 0));
    }

    @Test
    public void likePickupKeepsThePlayerSafeForTenSeconds() {
        Game g = play(launch(), R.id.basic).gameView.game;
        Ball player = ball(g, "player");
        Ball like = ball(g, "life");
        float x = player.getX(), y = player.getY();
        like.setX(x);
        like.setY(y);
        // Laying the life ball on the player counts as a pickup and turns touchplay on.
        sleep(100);
        idle(1500);
        assertTrue(player.touchplay);
        // The player stays by the pickup (which may fall a frame first).
        assertEquals(x, player.getX(), 10);
        assertEquals(y, player.getY(), 10);
        assertTrue(game.safePlay.getText().toString().startsWith("Safe Play: "));

        // During safe play, an opponent placed on the player does not end the round.
        Ball opponent = ball(g, "opponent1");
        opponent.setX(player.getX());
        opponent.setY(player.getY());
        sleep(200);
        assertEquals(Game.State.RUNNING, g.state);

        // Ten more seconds later the safe period is over and touchplay is off again.
        sleep(10000);
        assertFalse(player.touchplay);
    }
}

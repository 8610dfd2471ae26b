package com.miravex.hitme;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Rules of play: how far a new round slows the opponents, and where a dragged ball may go. */
public class RulesTest extends AppHost {

    @Test
    public void slowDownLowersOpponentSpeedButNeverBelowTheBaseSpeed() {
        Game g = new Game(320, 400, new Screen(320, 400), RuntimeEnvironment.getApplication().getResources(),
                RuntimeEnvironment.getApplication(), null, 3);
        ball(g, "opponent1").speed = Constants.speed + 0.3f;
        ball(g, "opponent2").speed = Constants.speed + 0.05f;
        ball(g, "opponent3").speed = Constants.speed;
        g.slowDown();
        assertEquals(Constants.speed + 0.3f - Constants.speedup, ball(g, "opponent1").speed, 1e-5);
        assertEquals(Constants.speed, ball(g, "opponent2").speed, 0f);
        assertEquals(Constants.speed, ball(g, "opponent3").speed, 0f);
    }

    @Test
    public void setPositionKeepsTheBallOnTheScreen() {
        Ball ball = new Ball(320, 400, 1, 1);
        ball.init(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888)); // at (140, 310)
        ball.setPosition(100, 200);
        assertPosition(ball, 80, 180);
        ball.setPosition(-50, 220); // x off the left edge: only y moves
        assertPosition(ball, 80, 200);
        ball.setPosition(150, 395); // y off the bottom edge: only x moves
        assertPosition(ball, 130, 200);
        ball.setPosition(400, -10); // both off: the ball stays
        assertPosition(ball, 130, 200);
    }

    private static void assertPosition(Ball ball, float x, float y) {
        assertEquals(x, ball.getX(), 0f);
        assertEquals(y, ball.getY(), 0f);
    }
}

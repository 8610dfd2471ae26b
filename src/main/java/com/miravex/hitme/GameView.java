/*
 * Hosts the game surface and ties the game loop to its lifecycle: surface creation builds a Game
 * from width, height and level and starts a GameRunner thread unless a fragment dialog is showing,
 * and surface destruction acts on Game.state by asking the fragment to pause, pausing the runner,
 * or stopping and joining it. setFragment must run first, since both callbacks read gf.
 */
package com.miravex.hitme;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * A view that hosts the game surface and starts and stops its game loop.
 */
public class GameView extends SurfaceView implements SurfaceHolder.Callback {

    public int height = 0;
    public int width = 0;
    public int level;

    Context context;
    SurfaceHolder holder;
    public GameRunner runner;
    public Game game;
    GameFragment gf;


    public void setFragment(final GameFragment gf) {
        this.gf = gf;
    }

    public GameView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        holder = getHolder();
        holder.addCallback(this);
    }

    public GameView(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        game.onTouchEvent(event);
        return true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {

        // While the pause dialog or FbShareDialog is up, or while playAgainDialog shows, nothing
        // is built; only when none is showing does a new Game and runner start.
        if ((gf.pauseDailog != null && gf.pauseDailog.isShowing()) || (gf.FbShareDialog != null && gf.FbShareDialog.isShowing())) {
            Log.d("MYLOG", "Dont do");
        } else if (!(gf.playAgainDialog != null && gf.playAgainDialog.isShowing())) {
            Log.d("MYLOG", "do");
            game = new Game(width, height, holder, getResources(), context, gf, level);
            game.setGame(game);
            runner = new GameRunner(game);
            runner.start();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.d("MYLOG", "surfaceDestroyed");
        if (game.state != Game.State.PAUSED) {
            if (game.state == Game.State.RUNNING) {
                gf.onGamePaused();
            } else if (game.state == Game.State.LOST) {
                Log.d("MYLOG", "LOST");
                // A lost game is paused, not ended: the runner thread stays alive and blocks in
                // its wait on its next loop pass.
                game.setState(Game.State.PAUSED);
                if (runner != null)
                    runner.pauseThread();
                if (game != null && game.timerX != null)
                    game.timerX.setRunnable(false);
            } else {
                if (game.timerX != null)
                    game.timerX.interrupt();

                if (runner != null) {

                    runner.shutDown();

                    // runner is cleared only after join returns, so an interrupt while waiting
                    // just retries the join and this thread never leaves with the loop still
                    // running.
                    while (runner != null) {
                        try {
                            runner.join();
                            runner = null;
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}

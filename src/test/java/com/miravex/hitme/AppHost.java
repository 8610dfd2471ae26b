package com.miravex.hitme;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.View;

import java.time.Duration;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Plays the host's part for the tests: starts the app from its launcher activity, runs the
 * clock, launches started activities and hands a GameView its surface.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {
    GameFragment game;

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
    }

    static Activity splash(Intent intent) {
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(pkg).signatures = new Signature[]{new Signature("0102")};
        if (intent == null) {
            intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        }
        return Robolectric.buildActivity(SplashScreen.class, intent).setup().get();
    }

    /** Starts the app as the launcher does and returns the activity shown after the splash. */
    static BaseActivity launch() {
        Activity splash = splash(null);
        idle(1100);
        return (BaseActivity) start(shadowOf(splash).getNextStartedActivity());
    }

    /** Launches an activity that the app started, as Android would. */
    static Activity start(Intent intent) {
        ActivityController<? extends Activity> controller;
        try {
            controller = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = controller.setup().get();
        idle(100);
        return activity;
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Answers the activity that FBLoginActivity started last (login or share) with a result code. */
    static void answer(Activity fb, int resultCode) {
        shadowOf(fb).receiveResult(next(fb), resultCode, null);
        idle(100);
    }

    static Fragment shown(Activity activity) {
        return activity.getFragmentManager().findFragmentById(R.id.container);
    }

    static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idle(100);
    }

    /** From the home screen: Let's go, then the level's button; waits for its stretch animation. */
    static Fragment pickLevel(BaseActivity activity, int levelButton) {
        click(shown(activity).getView(), R.id.lets_go);
        idle(1000);
        click(shown(activity).getView(), levelButton);
        idle(2000);
        return shown(activity);
    }

    /** Hands the game its surface, as the host does, and waits for the countdown to end. */
    GameFragment play(BaseActivity activity, int levelButton) {
        game = (GameFragment) pickLevel(activity, levelButton);
        game.gameView.surfaceCreated(new Screen(game.gameView.width, game.gameView.height));
        await(game.gameView.game, Game.State.RUNNING);
        return game;
    }

    /** A ball of the running game, which keeps its balls to itself. */
    static Ball ball(Game game, String name) {
        try {
            java.lang.reflect.Field field = Game.class.getDeclaredField(name);
            field.setAccessible(true);
            return (Ball) field.get(game);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits, running the clock, until the game is in the given state. */
    static void await(Game game, Game.State state) {
        waitFor(() -> game.state == state);
    }

    /** Runs the clock while the game's threads work, until the condition holds (15 s at most). */
    static void waitFor(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            idle(20);
            sleep(20);
        }
        sleep(50);
        idle(100);
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @After
    public void stopGame() {
        if (game != null && game.gameView.runner != null) {
            game.stopGame();
        }
    }

    /** A surface over a bitmap that shows about 200 frames a second. */
    static class Screen implements SurfaceHolder {
        final Bitmap bitmap;

        Screen(int width, int height) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }

        @Override public Canvas lockCanvas() {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return null;
            }
            return new Canvas(bitmap);
        }
        @Override public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }
        @Override public void unlockCanvasAndPost(Canvas canvas) { }
        @Override public void addCallback(Callback callback) { }
        @Override public void removeCallback(Callback callback) { }
        @Override public boolean isCreating() { return false; }
        @Override public void setType(int type) { }
        @Override public void setFixedSize(int width, int height) { }
        @Override public void setSizeFromLayout() { }
        @Override public void setFormat(int format) { }
        @Override public void setKeepScreenOn(boolean screenOn) { }
        @Override public Rect getSurfaceFrame() { return new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); }
        @Override public Surface getSurface() { return null; }
    }
}

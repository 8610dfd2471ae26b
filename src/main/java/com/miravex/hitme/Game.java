/*
 * Runs one level of a touch-driven dodge game drawn on a SurfaceHolder. The player ball follows
 * the finger while one to three opponents (by level), a fireball and a bonus life object move
 * around it. An outside loop calls update, which only advances play while state is RUNNING, and
 * draw, which locks the canvas each frame and branches on state. RESUME counts frames in
 * GameRunner.count_down through a 3-2-1 countdown before switching to RUNNING. RUNNING takes the
 * score from a TimerX into GameRunner.counter and stores high scores, and LOST draws a spark and
 * asks the fragment for a dialog. Hits are centre-distance tests against the player's height: an
 * opponent or fireball ends the level unless player.touchplay is set, and touching the life object
 * sets it.
 */
package com.miravex.hitme;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

public class Game {
    public LevelFragment lf;
    public int level;
    /**
     * Handed to gf.showDialog when the level is lost; it stays null unless setGame is called
     * first.
     */
    public Game game;
    public int lives;
    /**
     * Created at the end of the first countdown; its field i is the score copied into
     * GameRunner.counter on every RUNNING frame.
     */
    TimerX timerX;
    /**
     * Text redrawn on the frames between countdown milestones, so each number stays on screen
     * until the next one replaces it.
     */
    String count_down_string = "";
    Context context;
    Vibrator vibrator;
    /**
     * Set the first time a RUNNING frame beats the stored high score, so newHighScoreDialog is
     * shown at most once for this Game.
     */
    boolean isAnimating;
    /**
     * Keeps the LOST branch, which runs on every frame, from calling gf.showDialog more than once;
     * the countdown clears it on its "3" frame.
     */
    boolean isDialogShown;
    /**
     * Slot 0 holds the tick, slot 3 the start cue, and slot 1 the collision sound, which is
     * reloaded on every hit.
     */
    private int[] sounds = new int[4];
    private SoundPool soundPool;
    private Ball player, opponent1, opponent2, opponent3, opponent4, life;
    /**
     * start and end hold the last accepted finger anchor in player-origin coordinates (finger
     * minus the player's rect size), with 0 meaning no anchor; fingerTouchRadius is half the side
     * of the square a move must stay inside.
     */
    int start = 0, end = 0, fingerTouchRadius = 150;
    private SurfaceHolder holder;
    private int width;
    private int height;
    private Paint textPaint;
    private Resources resources;
    public GameFragment gf;
    /**
     * Where the spark bitmap is drawn after a loss; set by the collision that ended the level.
     */
    private int sparkX;
    private int sparkY;
    /**
     * Grid of spawn points in the top third of the screen, filled by setUpIntialPositions and
     * sampled by repositionBalls.
     */
    ArrayList<PointF> pointFArrayList = new ArrayList<>();
    /**
     * Set true once a move has placed the player; while true, later moves are limited to the
     * square around the anchor. A lift, a touch-down that resumes from pause, and a loss each
     * clear it.
     */
    boolean isFingerUp;

    /**
     * RESUME is the countdown state, which also runs first; touch-down while PAUSED or START goes
     * back to it.
     */
    public enum State {
        PAUSED, WON, LOST, RUNNING, START, RESUME
    }

    public void setState(State state) {
        this.state = state;
    }


    /**
     * Starting in RESUME makes the first frames load the lives and place the balls before the
     * countdown shows.
     */
    public State state = State.RESUME;

    public int getLives() {
        return lives;
    }

    public void setGame(Game game) {
        this.game = game;
    }

    public float getMax(ArrayList points) {
        float max = Integer.MIN_VALUE;
        for (PointF mark : pointFArrayList) {
            if (mark.x > max) {
                max = mark.x;
            }
        }
        return max;
    }

    //Finding the maximum value of y inside an arraylist
    public float getMaxy(ArrayList points) {
        float max = Integer.MIN_VALUE;
        for (PointF mark : pointFArrayList) {
            if (mark.y > max) {
                max = mark.y;
            }
        }
        return max;
    }

    public void setLives(int lives) {
        this.lives = lives;
    }

    /**
     * The loops visit every pixel but keep only multiples of ten, from 10 up to width - 80 across
     * and up to height / 3 down, both exclusive. Example: width 1080 and height 1920 give x
     * 10..990 (99 values) by y 10..630 (63 values), which is 6237 points. With width 90 or less,
     * or height 30 or less, the list stays empty, and repositionBalls then throws
     * IllegalArgumentException from Random.nextInt(0).
     */
    public void setUpIntialPositions() {
        int left = 10, top = 10;
        int right = width - 80, bottom = height / 3;
        for (int i = left; i < right; i++) {
            for (int j = top; j < bottom; j++) {
                if (i % 10 == 0 && j % 10 == 0) {
                    PointF mark = new PointF();
                    mark.set(i, j);
                    pointFArrayList.add(mark);
                }
            }
        }
    }

    /**
     * Sets up audio, vibration, the spawn grid, the six balls and the text paint; init must still
     * be called to give the balls their bitmaps and load the sounds. The Ball constructor receives
     * type numbers 1 to 6, and 6 is the life object.
     */
    public Game(int width, int height, SurfaceHolder holder, Resources resources, Context context, GameFragment gf, int level) {
        this.context = context;
        this.resources = resources;
        this.holder = holder;
        this.width = width;
        this.height = height;
        this.gf = gf;
        this.level = level;
        isDialogShown = false;
        // The pool plays at most 5 streams at once on the music stream.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);

        // Built here because repositionBalls samples the grid on the second countdown frame.
        setUpIntialPositions();

        player = new Ball(width, height, 1, level);
        opponent1 = new Ball(width, height, 2, level);
        opponent2 = new Ball(width, height, 3, level);
        opponent3 = new Ball(width, height, 4, level);
        opponent4 = new Ball(width, height, 5, level);
        life = new Ball(width, height, 6, level);

        textPaint = new Paint();
        textPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/Capture_it.ttf"));
        // Centre alignment makes the x passed to drawText the middle of the text, so the countdown
        // centres on the screen.
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setAntiAlias(true);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(50);
    }

    /**
     * All six bitmaps are decoded on every call, but each level initialises only the balls it
     * uses. Level 1 uses the player and opponent1, level 2 adds opponent2, and level 3 adds
     * opponent3. Any other level leaves the player without a bitmap. The fireball and the life
     * object get theirs on every level.
     */
    public void initBalls() {
        Bitmap playerBitmap = BitmapFactory.decodeResource(resources, R.drawable.orange_ball);
        Bitmap opponentBitmap = BitmapFactory.decodeResource(resources, R.drawable.spike);
        Bitmap opponentBitmap2 = BitmapFactory.decodeResource(resources, R.drawable.blackspikeball);
        Bitmap opponentBitmap3 = BitmapFactory.decodeResource(resources, R.drawable.fireball);
        Bitmap opponentBitmap4 = BitmapFactory.decodeResource(resources, R.drawable.firrrball);
        Bitmap opponentBitmap5 = BitmapFactory.decodeResource(resources, R.drawable.like);


        if (level == 1) {

            player.init(playerBitmap);
            opponent1.init(opponentBitmap);
        } else if (level == 2) {
            player.init(playerBitmap);
            opponent1.init(opponentBitmap);
            opponent2.init(opponentBitmap2);

        } else if (level == 3) {
            player.init(playerBitmap);
            opponent1.init(opponentBitmap);
            opponent2.init(opponentBitmap2);
            opponent3.init(opponentBitmap3);
        }
        opponent4.init(opponentBitmap4);
        life.init(opponentBitmap5);
    }

    /**
     * SoundPool.load returns sample ids that playSound later looks up by slot.
     */
    public void init() {
        initBalls();
        sounds[1] = soundPool.load(context, R.raw.other_ball, 1);
        sounds[0] = soundPool.load(context, R.raw.tick, 1);
        sounds[3] = soundPool.load(context, R.raw.play, 1);
    }

    /**
     * Frees the sound pool when the game screen is left; the game plays no sound after this.
     */
    public void releaseSounds() {
        soundPool.release();
    }

    /**
     * Outside RUNNING the balls do not move; draw keeps rendering them in place.
     */
    public void update(long elapsedTime) {
        if (state != State.RUNNING) {
            return;
        }
        updateGame(elapsedTime);
    }

    /**
     * Used only on level 2, where it treats opponent1 and opponent2 as touching when their centres
     * are closer than opponent1's height. On a touch it reloads the sound, moves both opponents,
     * and advances them once with the elapsed time.
     */
    public void checkOpponentCollision(long elapsedTime) {
        if (level == 2) {
            int p = opponent1.getScreenRect().centerX();
            int q = opponent1.getScreenRect().centerY();

            int r = opponent2.getScreenRect().centerX();
            int s = opponent2.getScreenRect().centerY();

            int dx = r - p;
            int dy = s - q;

            // The distance is truncated to an int. Example: dx 30 and dy 40 give exactly 50.
            int distance = (int) Math.sqrt(dx * dx + dy * dy);
            if (distance < opponent1.getScreenRect().height()) {
                sounds[1] = soundPool.load(this.context, R.raw.other_ball, 1);

                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                        if (sounds[2] == sampleId) {
                            soundPool.play(sampleId, 1, 1, 1, 0, 1);
                        }
                    }
                });

                int opp1_finalx = (int) ((opponent1.getX() * (opponent1.getScreenRect().height() - opponent2.getScreenRect().height()) + opponent2.getScreenRect().height() * 2 * opponent2.getX()) / (opponent1.getScreenRect().height() + opponent2.getScreenRect().height()));
                int opp1_finaly = (int) ((opponent1.getY() * (opponent1.getScreenRect().height() - opponent2.getScreenRect().height()) + opponent2.getScreenRect().height() * 2 * opponent2.getY()) / (opponent1.getScreenRect().height() + opponent2.getScreenRect().height()));

                int opp2_finalx = (int) ((opponent2.getX() * (opponent2.getScreenRect().height() - opponent1.getScreenRect().height()) + opponent1.getScreenRect().height() * 2 * opponent2.getX()) / (opponent1.getScreenRect().height() + opponent2.getScreenRect().height()));
                int opp2_finaly = (int) ((opponent2.getY() * (opponent2.getScreenRect().height() - opponent1.getScreenRect().height()) + opponent1.getScreenRect().height() * 2 * opponent1.getY()) / (opponent1.getScreenRect().height() + opponent2.getScreenRect().height()));

                opponent1.setX(opponent1.getX() + opp1_finalx);
                opponent1.setY(opponent1.getY() + opp1_finaly);
                opponent2.setX(opponent2.getX() + opp2_finalx);
                opponent2.setY(opponent2.getX() + opp2_finaly);

                opponent1.update(elapsedTime);
                opponent2.update(elapsedTime);
            }
        }

    }

    /**
     * A hit is a centre distance strictly below the player's rect height. Example: with a height
     * of 100, centres at (500, 900) and (560, 980) are 100 apart, which is no hit; one pixel
     * closer is a hit. Without the life shield a hit sets LOST, and the next draw turns that into
     * the loss screen.
     */
    public void checkCollision(long elapsedTime, Ball opponent) {
        int p = player.getScreenRect().centerX();
        int q = player.getScreenRect().centerY();

        int r = opponent.getScreenRect().centerX();
        int s = opponent.getScreenRect().centerY();

        int dx = r - p;
        int dy = s - q;

        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        if (distance < player.getScreenRect().height()) {
            // The listener is registered only when the Music preference is on. It plays the sample
            // when the load finishes with the id now stored in slot 1.
            sounds[1] = soundPool.load(this.context, R.raw.player_ball, 1);
            if (((BaseActivity) context).sp.getBoolean("Music", false)) {

                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (sounds[1] == sampleId) {
                            soundPool.play(sampleId, 1, 1, 1, 0, 1);
                        }
                    }
                });
            }
            // Both positions are weighted by the opponent's half height, so this reduces to the
            // midpoint of the two x positions. Example: player x 400, opponent x 460 and height 80
            // give (400*40 + 460*40) / 80 = 430.
            sparkX = (int) ((((player.getX() * (opponent.getScreenRect().height() / 2)) + (opponent.getX() * (opponent.getScreenRect().height() / 2))) / (opponent.getScreenRect().height() / 2 + opponent.getScreenRect().height() / 2)));
            sparkY = (int) ((((player.getY() * (opponent.getScreenRect().height() / 2)) + (opponent.getY() * (opponent.getScreenRect().height() / 2))) / (opponent.getScreenRect().height() / 2 + opponent.getScreenRect().height() / 2)));
            // The Vibrate preference chooses between a 500 ms buzz and cancelling any vibration
            // already running.
            if (((BaseActivity) context).sp.getBoolean("Vibrate", false)) {
                vibrator.vibrate(500); // The amount of time (in milliseconds) to vibrate the phone.

            } else {
                vibrator.cancel();
            }
            // touchplay is set by checklikeCollision and lets the player survive a hit.
            if (!player.touchplay) {
                state = State.LOST;
            }
        }
        // Once the level is lost the hitting opponent stops where it touched, and so does any
        // opponent checked later in the same frame.
        if (state != State.LOST) {
            opponent.update(elapsedTime);
        }

    }

    /**
     * Runs only in RUNNING. Opponents are checked in order, then the life pickup and the fireball
     * run on every level. An earlier check can set LOST without stopping the later checks in the
     * same frame.
     */
    private void updateGame(long elapsedTime) {
        if (level == 1) {
            checkCollision(elapsedTime, opponent1);

        } else if (level == 2) {
            checkCollision(elapsedTime, opponent1);
            checkCollision(elapsedTime, opponent2);
        } else if (level == 3) {
            checkCollision(elapsedTime, opponent1);
            checkCollision(elapsedTime, opponent2);
            checkCollision(elapsedTime, opponent3);
        }


        checklikeCollision(elapsedTime, player, life);
        checkCollisionWithFireBall(elapsedTime, opponent4);
    }

    /**
     * Plays only when the Music preference is on; index picks a slot from sounds.
     */
    public void playSound(int index) {
        if (((BaseActivity) context).sp.getBoolean("Music", false)) {
            soundPool.play(sounds[index], 1, 1, 1, 0, 1);
        }

    }

    /**
     * Reads the lives for this level from "MyPrefs", falling back to a Constants default for each
     * level. Any level other than 1 to 3 gets 0. The value is stored here and shown on the
     * fragment.
     */
    public void setLives() {
        SharedPreferences sharedPreferences1 = context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        int Level_lives = 0;
        if (level == 1) {
            Level_lives = sharedPreferences1.getInt("Level1Lives", Constants.basicMediumLives);
        } else if (level == 2) {
            Level_lives = sharedPreferences1.getInt("Level2Lives", Constants.basicMediumLives);
        } else if (level == 3) {
            Level_lives = sharedPreferences1.getInt("Level3Lives", Constants.hardLives);
        }

        Log.d("SCORE", "" + Level_lives);
        setLives(Level_lives);
        gf.setLivesText(Level_lives);
    }

    /**
     * Called once per frame by the loop. When lockCanvas returns null (surface not ready) the
     * whole frame is skipped, including the count_down step, so the countdown waits for the
     * surface. Each drawn frame first clears to transparent, then draws by state.
     */
    public void draw() {
        Canvas canvas = holder.lockCanvas();
        if (canvas != null) {
            SharedPreferences.Editor editor;
            int prev_high_score = 0;

            canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            switch (state) {
                case RESUME:
                    // count_down is a static frame counter in GameRunner, so every Game shares it,
                    // and it advances only on drawn RESUME frames.
                    GameRunner.count_down++;

                    // Milestones are counted in frames, not time: frame 2 loads lives and places
                    // the balls, frames 5, 60, 120 and 180 show "3", "2", "1" and "Play !!!", and
                    // frame 240 starts play. For example, at 60 frames a second the countdown
                    // lasts about four seconds.
                    if (GameRunner.count_down == 2)
                    {
                        setLives();
                        repositionBalls();

                    } else if (GameRunner.count_down == 5) {
                        drawText(canvas,"3");
                        count_down_string = "3";
                        // Cleared here so a later loss in this Game can show the dialog again.
                        isDialogShown = false;
                        playSound(0);
                    } else if (GameRunner.count_down == 60) {
                        drawText(canvas,"2");
                        count_down_string = "2";
                        playSound(0);
                    } else if (GameRunner.count_down == 120) {
                        drawText(canvas,"1");
                        count_down_string = "1";
                        playSound(0);
                    } else if (GameRunner.count_down == 180) {
                        drawText(canvas,"Play !!!");
                        count_down_string = "Play !!!";
                        playSound(3);
                    } else if (GameRunner.count_down == 240) {
                        // The first countdown creates and starts the timer. A countdown after a
                        // pause instead passes the timer's current count back through setTimer.
                        state = State.RUNNING;
                        if (timerX == null)
                        {
                            timerX = new TimerX();
                            timerX.start();
                        } else
                            timerX.setTimer(timerX.i);
                        count_down_string = "";
                        // Reset so the next RESUME, after a pause, replays the whole countdown
                        // from frame 1.
                        GameRunner.count_down = 0;
                        // Android views may only be changed on the UI thread, so the pause button
                        // is switched back through runOnUiThread.
                        gf.mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                gf.play_resume_button.setImageResource(R.drawable.pinkpause);
                                gf.play_resume_button.setEnabled(true);

                            }
                        });
                    } else {
                        drawText(canvas, count_down_string);
                    }
                    // The balls are drawn after the countdown text, so they cover it where they
                    // overlap.
                    drawGame(canvas, State.RESUME);
                    break;

                case PAUSED:
                    drawGame(canvas, State.PAUSED);
                    // A new life object is built and centred on every paused frame.
                    repositionLike();
                    break;

                case WON:
                    drawText(canvas, "You won!");
                    break;

                case LOST:
                    // Stops the timer counting, so the score holds while the loss screen is up.
                    if (timerX != null) {
                        timerX.setRunnable(false);
                    }
                    resetAfterLost(canvas);
                    break;
                case RUNNING:
                    if (timerX != null) {
                        timerX.setRunnable(true);
                    }

                    // Each level keeps its own high score key in the activity's high_score
                    // preferences, with 0 when none is stored yet.
                    editor = ((BaseActivity) context).high_score.edit();
                    if (level == 1) prev_high_score = ((BaseActivity) context).high_score.getInt("Level1HighScore", 0);
                    else if (level == 2) prev_high_score = ((BaseActivity) context).high_score.getInt("Level2HighScore", 0);
                    else if (level == 3) prev_high_score = ((BaseActivity) context).high_score.getInt("Level3HighScore", 0);
                    // Kept so incrementSpeed runs only on the frame where the copied score
                    // changes.
                    int prev_score = GameRunner.counter;
                    if (timerX != null) {
                        GameRunner.counter = timerX.i;
                    }
                    // The write runs later on the UI thread and stores whatever GameRunner.counter
                    // holds then, so the value saved may be newer than the one just compared.
                    if (prev_high_score < GameRunner.counter)//New High Score
                    {
                        // hs > 0 keeps the first score ever stored for a level from counting as a
                        // new record. Example: stored 0 and score 1 are saved with no toast.
                        final int hs = prev_high_score;

                        gf.mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (level == 1) {
                                    if (!isAnimating) {
                                        isAnimating = true;
                                        if (hs > 0) {
                                            newHighScoreDialog();
                                        }
                                    }
                                    editor.putInt("Level1HighScore", GameRunner.counter);
                                } else if (level == 2) {
                                    if (!isAnimating) {
                                        if(hs > 0){
                                            newHighScoreDialog();
                                        }
                                        isAnimating = true;
                                    }
                                    editor.putInt("Level2HighScore", GameRunner.counter);
                                } else if (level == 3) {
                                    if (!isAnimating) {
                                        if (hs > 0) {
                                            newHighScoreDialog();
                                        }
                                        isAnimating = true;
                                    }
                                    editor.putInt("Level3HighScore", GameRunner.counter);
                                }
                                editor.apply();
                            }
                        });

                    }
                    // Called only on the frame where the score changes, so each threshold in
                    // incrementSpeed fires once.
                    if (GameRunner.counter != prev_score) incrementSpeed(GameRunner.counter);
                    // The score label is refreshed on every RUNNING frame, changed or not.
                    gf.setCurrentScoreText(GameRunner.counter);
                    drawGame(canvas, State.RUNNING);
                    break;
                default:
                    break;
            }
            holder.unlockCanvasAndPost(canvas);
        }
    }

    /**
     * Shows a custom layout as a long toast pinned to the top, 60 px down; it must be called on
     * the UI thread, as draw does through runOnUiThread.
     */
    public void newHighScoreDialog() {
        View layout = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.new_high_score_dialog, null);

        Toast ct = new Toast(context);
        ct.setView(layout);

        ct.setGravity(Gravity.TOP, 0, 60);
        ct.setDuration(Toast.LENGTH_LONG);
        ct.show();
    }



    /**
     * Runs on every LOST frame: it draws the balls, then decodes, draws and recycles the spark
     * bitmap at sparkX and sparkY.
     */
    public void resetAfterLost(Canvas canvas) {
        drawGame(canvas, State.LOST);
        Bitmap sparkvalue = BitmapFactory.decodeResource(resources, R.drawable.sparks);
        textPaint.setColor(Color.WHITE);
        canvas.drawBitmap(sparkvalue, sparkX, sparkY, textPaint);
        if (sparkvalue != null) {
            sparkvalue.recycle();
            System.gc();
        }

        // With no anchor left, the first move after a restart jumps the player straight to the
        // finger.
        isFingerUp = false;
        if (!isDialogShown) {
            gf.showDialog(game);
            isDialogShown = true;
        }
    }

    /**
     * Lowers each opponent used by the level by Constants.speedup, but never below
     * Constants.speed. Example: with speedup 0.01 and a floor of 0.03, a speed of 0.05 becomes
     * 0.04, and 0.035 becomes the floor 0.03.
     */
    public void slowDown() {
        if (level == 1) {
            float opp1_speed = opponent1.speed - Constants.speedup;

            if (opp1_speed < 0.0f || opp1_speed < Constants.speed) {
                opponent1.speed = Constants.speed;
            } else {
                opponent1.speed = opp1_speed;
            }
        } else if (level == 2) {
            float opp1_speed = opponent1.speed - Constants.speedup;
            float opp2_speed = opponent2.speed - Constants.speedup;

            if (opp1_speed < 0.0f || opp1_speed < Constants.speed) {
                opponent1.speed = Constants.speed;
            } else {
                opponent1.speed = opp1_speed;
            }
            if (opp2_speed < 0.0f || opp2_speed < Constants.speed) {
                opponent2.speed = Constants.speed;
            } else {
                opponent2.speed = opp2_speed;
            }
        } else if (level == 3) {
            float opp1_speed = opponent1.speed - Constants.speedup;
            float opp2_speed = opponent2.speed - Constants.speedup;
            float opp3_speed = opponent3.speed - Constants.speedup;

            if (opp1_speed < 0.0f || opp1_speed < Constants.speed) {
                opponent1.speed = Constants.speed;
            } else {
                opponent1.speed = opp1_speed;
            }
            if (opp2_speed < 0.0f || opp2_speed < Constants.speed) {
                opponent2.speed = Constants.speed;
            } else {
                opponent2.speed = opp2_speed;
            }
            if (opp3_speed < 0.0f || opp3_speed < Constants.speed) {
                opponent3.speed = Constants.speed;
            } else {
                opponent3.speed = opp3_speed;
            }
        }

    }


    /**
     * Each score threshold adds 0.002. Example: after scores 7 and 15 an opponent is 0.004 faster
     * than at start.
     */
    private void speedUp(Ball ball) {
        ball.speed += 0.002F;
    }

    private void speedCheckUp() {
        if (level == 1) {
            speedUp(opponent1);
        } else if (level == 2) {
            speedUp(opponent1);
            speedUp(opponent2);
        } else if (level == 3) {
            speedUp(opponent1);
            speedUp(opponent2);
            speedUp(opponent3);
        }
    }



    /**
     * Replaces the life object with a fresh Ball of type 6 rather than moving the old one, then
     * offsets it from the screen centre by the new ball's own rect.
     */
    private void repositionLike() {
        Bitmap bitmap5 = BitmapFactory.decodeResource(resources, R.drawable.like);
        life = new Ball(width, height, 6, level);
        life.init(bitmap5);

        life.setX(width / 2 - life.getScreenRect().centerX());
        life.setY(height / 2 - life.getScreenRect().top);
    }

    // Speeds up the opponents and spawns bonus objects at fixed scores
    private void incrementSpeed(int time) {
        // Only exact matches act, so a score that jumps past a listed value skips that case. Above
        // 700 the speed no longer rises.
        switch(time){
            case 7:speedCheckUp();
                break;
            case 15:speedCheckUp();
                repositionLike();
                break;
            case 30:speedCheckUp();
                fallingFireBall();
                fallingOrangeBall();
                break;
            case 40:speedCheckUp();
                repositionLike();
                break;
            case 50:speedCheckUp();
                repositionLike();
                fallingFireBall();
                break;
            case 65:speedCheckUp();
                fallingOrangeBall();
                fallingFireBall();
                break;
            case 85:speedCheckUp();
                fallingOrangeBall();
                repositionLike();
                break;
            case 105:speedCheckUp();
                repositionLike();
                break;
            case 130:speedCheckUp();
                fallingOrangeBall();
                fallingFireBall();
                break;
            case 150:speedCheckUp();
                repositionLike();
                fallingFireBall();
                break;
            case 165:speedCheckUp();
                fallingOrangeBall();
                fallingFireBall();
                break;
            case 185:speedCheckUp();
                repositionLike();
                fallingFireBall();
                break;
            case 210:speedCheckUp();
                repositionLike();
                break;
            case 240:speedCheckUp();
                repositionLike();
                break;
            case 265:speedCheckUp();
                fallingFireBall();
                break;
            case 280:speedCheckUp();
                repositionLike();
                break;
            case 295:speedCheckUp();
                fallingFireBall();
                break;
            case 315:speedCheckUp();
                repositionLike();
                break;
            case 340:speedCheckUp();
                fallingFireBall();
                break;
            case 370:speedCheckUp();
                repositionLike();
                break;
            case 395:speedCheckUp();
                break;
            case 415:speedCheckUp();
                repositionLike();
                break;
            case 430:speedCheckUp();
                repositionLike();
                break;
            case 450:speedCheckUp();
                break;
            case 475:speedCheckUp();
                repositionLike();
                break;
            case 505:speedCheckUp();
                break;
            case 530:speedCheckUp();
                break;
            case 550:speedCheckUp();
                repositionLike();
                break;
            case 565:speedCheckUp();
                break;
            case 585:speedCheckUp();
                repositionLike();
                break;
            case 610:speedCheckUp();
                break;
            case 640:speedCheckUp();
                repositionLike();
                break;
            case 665:speedCheckUp();
                break;
            case 685:speedCheckUp();
                repositionLike();
                break;
            case 700:speedCheckUp();
                break;
            default:
                break;
        }

    }

    /**
     * Builds a new fireball in opponent4 in place of the old one. Only level 1 moves it toward the
     * centre; other levels keep the position the Ball constructor gives it.
     */
    private void fallingFireBall() {
        Bitmap bitmap4 = BitmapFactory.decodeResource(resources, R.drawable.firrrball);
        opponent4 = new Ball(width, height, 4, level);
        opponent4.init(bitmap4);

        if (level == 1) {
            opponent4.setX(width / 2 - opponent4.getScreenRect().top);
            opponent4.setY(height / 2 - opponent4.getScreenRect().centerY());
        }
    }

    /**
     * Stores the orange ball in opponent3 with Ball type 4. On level 3, opponent3 is also the
     * third opponent, so this replaces it.
     */
    private void fallingOrangeBall() {
        Bitmap bitmap6 = BitmapFactory.decodeResource(resources, R.drawable.orange_touch_ball);
        opponent3 = new Ball(width, height, 4, level);
        opponent3.init(bitmap6);

        if (level == 1) {
            opponent3.setX(width / 2 - opponent3.getScreenRect().top);
            opponent3.setY(height / 2 - opponent3.getScreenRect().centerY());
        }
    }

    //Draw the ball
    private void drawGame(Canvas canvas, State state) {
        // Later draws cover earlier ones, so the fireball and then the life object end up on top
        // of the player and opponents.
        if (level == 1) {
            player.draw(canvas, state);
            opponent1.draw(canvas, state);
        } else if (level == 2) {
            player.draw(canvas, state);
            opponent1.draw(canvas, state);
            opponent2.draw(canvas, state);

        } else if (level == 3) {
            player.draw(canvas, state);
            opponent1.draw(canvas, state);
            opponent2.draw(canvas, state);
            opponent3.draw(canvas, state);
        }
        opponent4.draw(canvas, state);
        life.drawFallingObject(canvas, state);


    }


    /**
     * Draws a partly transparent red circle of radius 100, 20 px above the centre, then white text
     * at the centre. textPaint is shared with the spark drawing, so its colour is set back to
     * white after the circle.
     */
    private void drawText(Canvas canvas, String text) {
        textPaint.setColor(Color.parseColor("#30ff0000"));
        canvas.drawCircle(canvas.getWidth() / 2, canvas.getHeight() / 2 - 20, 100, textPaint);
        textPaint.setColor(Color.WHITE);
        canvas.drawText(text, canvas.getWidth() / 2, canvas.getHeight() / 2, textPaint);
    }

    /**
     * Puts the player at the horizontal centre, 50 px above the bottom edge, and each opponent at
     * an independently drawn random grid point, so two opponents can land on the same point.
     */
    public void repositionBalls() {
        if (level == 1) {
            player.setX(width / 2 - player.getRect().centerX());
            player.setY(height - player.getScreenRect().height() - 50);


            Random rand = new Random();
            int n = rand.nextInt(pointFArrayList.size());
            PointF points = pointFArrayList.get(n);

            opponent1.setX(points.x);
            opponent1.setY(points.y);
        } else if (level == 2) {
            player.setX(width / 2 - player.getRect().centerX());
            player.setY(height - player.getScreenRect().height() - 50);

            Random rand = new Random();
            int n = rand.nextInt(pointFArrayList.size());
            PointF points = pointFArrayList.get(n);

            opponent1.setX(points.x);
            opponent1.setY(points.y);

            n = rand.nextInt(pointFArrayList.size());

            int n2 = rand.nextInt(pointFArrayList.size());
            PointF points2 = pointFArrayList.get(n2);
            opponent2.setX(points2.x);
            opponent2.setY(points2.y);
        } else if (level == 3) {
            player.setX(width / 2 - player.getRect().centerX());
            player.setY(height - player.getScreenRect().height() - 50);

            Random rand = new Random();
            int n = rand.nextInt(pointFArrayList.size());
            PointF points = pointFArrayList.get(n);

            opponent1.setX(points.x);
            opponent1.setY(points.y);

            int n2 = rand.nextInt(pointFArrayList.size());
            PointF points2 = pointFArrayList.get(n2);
            opponent2.setX(points2.x);
            opponent2.setY(points2.y);
            n2 = rand.nextInt(pointFArrayList.size());
            PointF points3 = pointFArrayList.get(n2);
            opponent3.setX(points3.x);
            opponent3.setY(points3.y);
        }
    }


    /**
     * Sets fixed start positions by level: level 1 puts the player at bottom centre and opponent1
     * at top centre, level 2 puts the player in the middle with opponents at top and bottom, and
     * level 3 uses the four corners.
     */
    public void runGame() {

        if (level == 1) {
            player.setX(player.getScreenWidth() / 2 - player.getRect().centerX());
            player.setY(height - player.getScreenRect().height() - 50);

            opponent1.setX((player.getScreenWidth() / 2));
            opponent1.setY((0));


        } else if (level == 2) {
            player.setX(player.getScreenWidth() / 2 - player.getRect().centerX());
            player.setY(player.getScreenHeight() / 2 - player.getRect().centerY());

            opponent1.setX(opponent1.getScreenWidth() / 2);
            opponent1.setY((0));

            opponent2.setX(opponent2.getScreenWidth() / 2 - opponent2.getRect().centerX());
            opponent2.setY(height - opponent2.getScreenRect().height() - 50);
        }
        else if (level == 3) {
            player.setX(0);
            player.setY((player.getScreenHeight() -player.getScreenRect().height()));

            opponent1.setX(0);
            opponent1.setY(0);

            opponent2.setX(opponent2.getScreenWidth() -opponent2.getRect().centerX());
            opponent2.setY(0);

            opponent3.setX(opponent3.getScreenWidth() -opponent3.getRect().centerX());
            opponent3.setY(opponent3.getScreenHeight() -opponent3.getRect().centerY());

        }

    }

    /**
     * getAction is compared directly with the action constants, so only events whose action value
     * equals them are handled. A touch-down while LOST does nothing.
     */
    public void onTouchEvent(MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (state == State.LOST) {
                }
                else if ((state == State.PAUSED) || (state == State.START)) {
                    state = State.RESUME;
                    // The anchor is the finger minus the player's rect size, matching what
                    // setPosition receives on a move. Example: finger (600, 1200) and a 100 by 100
                    // rect give (500, 1100).
                    start = (int) (motionEvent.getX() - player.getRect().width());
                    end = (int) (motionEvent.getY() - player.getRect().height());
                    isFingerUp = false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (state == State.RUNNING) {
                    // With an anchor, a move only counts inside a square of 2 * fingerTouchRadius
                    // around it, and then becomes the new anchor. Example: anchor x 400 accepts x
                    // strictly between 250 and 550.
                    if ((isFingerUp) && (start != 0) && (end != 0)
                            ) {
                        if ((motionEvent.getX() < (start + fingerTouchRadius))
                                && (motionEvent.getX()) > (start - fingerTouchRadius)
                                && (motionEvent.getY() < (end + fingerTouchRadius))
                                && (motionEvent.getY()) > (end - fingerTouchRadius)) {
                            player.setPosition(motionEvent.getX() - player.getRect().width(),
                                    motionEvent.getY() - player.getRect().height());
                            start = (int) (motionEvent.getX() - player.getRect().width());
                            end = (int) (motionEvent.getY() - player.getRect().height());
                            isFingerUp = true;
                        }
                    } else {
                        // With no anchor (after a lift or touch-down, or when start or end is 0),
                        // the player jumps straight to the finger and the anchor is set there.
                        player.setPosition(motionEvent.getX() - player.getRect().width(),
                                motionEvent.getY() - player.getRect().height());
                        start = (int) (motionEvent.getX() - player.getRect().width());
                        end = (int) (motionEvent.getY() - player.getRect().height());
                        isFingerUp = true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (state == State.RUNNING) {
                    // Clearing the flag on lift lets the next drag place the player anywhere.
                    isFingerUp = false;
                }
                break;
        }
    }

    /**
     * Handles picking up the life object. On contact it parks the life object at (0, height), sets
     * the player's touchplay shield, starts an UpdateLive with the player, forces RUNNING, and on
     * the UI thread shows a toast and passes the current score to gf.setTimertoSaveLife.
     */
    public void checklikeCollision(long elapsedTime, Ball player, Ball life) {
        // An UpdateLive is built on every call but started only on a pickup.
        UpdateLive updateLive = new UpdateLive(player);
        int p = player.getScreenRect().centerX();
        int q = player.getScreenRect().centerY();

        int r = life.getScreenRect().centerX();
        int s = life.getScreenRect().centerY();

        int dx = r - p;
        int dy = s - q;

        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        if (distance < player.getScreenRect().height()) {
            sounds[1] = soundPool.load(this.context, R.raw.other_ball, 1);

            soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {

                    if (sounds[1] == sampleId) {
                        soundPool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                }
            });

            int opp1_finalx = (int) ((player.getX() * (player.getScreenRect().height() - life.getScreenRect().height()) + life.getScreenRect().height() * 2 * life.getX()) / (player.getScreenRect().height() + life.getScreenRect().height()));
            int opp1_finaly = (int) ((player.getY() * (player.getScreenRect().height() - life.getScreenRect().height()) + life.getScreenRect().height() * 2 * life.getY()) / (player.getScreenRect().height() + life.getScreenRect().height()));

            int opp2_finalx = (int) ((life.getX() * (life.getScreenRect().height() - player.getScreenRect().height()) + player.getScreenRect().height() * 2 * life.getX()) / (player.getScreenRect().height() + life.getScreenRect().height()));
            int opp2_finaly = (int) ((life.getY() * (life.getScreenRect().height() - player.getScreenRect().height()) + player.getScreenRect().height() * 2 * player.getY()) / (player.getScreenRect().height() + life.getScreenRect().height()));

            player.setX(opp1_finalx);
            player.setY(opp1_finaly);
            life.setX(life.getX() + opp2_finalx);
            life.setY(life.getX() + opp2_finaly);
            // These two calls override the two before them, so the life object always ends at x 0,
            // y height.
            life.setX(0);
            life.setY(height);
            player.touchplay = true;
            updateLive.start();
            state = State.RUNNING;
            gf.mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newMessageDialog();
                    gf.setTimertoSaveLife(GameRunner.counter);
                }
            });
        }
        // Player and life move in every state except RESUME, so in a frame where an earlier check
        // set LOST they still advance.
        if (state != State.RESUME) {
            player.update(elapsedTime);
            life.updateFireBall(elapsedTime);
        }
    }

    /**
     * Uses the same centre-distance test as checkCollision. A hit first parks all four opponents
     * through collisionDetect, then loses the level unless the shield is set, so a shielded hit
     * only clears them out of the way.
     */
    public void checkCollisionWithFireBall(long elapsedTime, Ball opponent) {
        int p = player.getScreenRect().centerX();
        int q = player.getScreenRect().centerY();

        int r = opponent.getScreenRect().centerX();
        int s = opponent.getScreenRect().centerY();

        int dx = r - p;
        int dy = s - q;

        int distance = (int) Math.sqrt(dx * dx + dy * dy);
        if (distance < player.getScreenRect().height()) {
            sounds[1] = soundPool.load(this.context, R.raw.player_ball, 1);
            if (((BaseActivity) context).sp.getBoolean("Music", false)) {

                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                    @Override
                    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                        if (sounds[1] == sampleId) {
                            soundPool.play(sampleId, 1, 1, 1, 0, 1);
                        }
                    }
                });
            }
            sparkX = (int) ((player.getX() * (opponent.getScreenRect().height() / 2) + opponent.getX() * (opponent.getScreenRect().height() / 2)) / (opponent.getScreenRect().height() / 2 + opponent.getScreenRect().height() / 2));
            sparkY = (int) ((player.getY() * (opponent.getScreenRect().height() / 2) + opponent.getY() * (opponent.getScreenRect().height() / 2)) / (opponent.getScreenRect().height() / 2 + opponent.getScreenRect().height() / 2));
            collisionDetect();
            if (((BaseActivity) context).sp.getBoolean("Vibrate", false)) {
                vibrator.vibrate(500); // The amount of time (in milliseconds) to vibrate the phone.

            } else {
                vibrator.cancel();
            }

            if (!player.touchplay) {
                state = State.LOST;
            }
        }
        if (state != State.LOST) {
            // The fireball gets both of Ball's update steps each frame until the level is lost.
            opponent.updateBall(elapsedTime);
            opponent.updateFireBall(elapsedTime);
        }

    }

    /**
     * Moves every opponent, including ones the current level does not use, to x 0 and y height.
     */
    public void collisionDetect() {
        opponent1.setX(0);
        opponent1.setY(height);
        opponent2.setX(0);
        opponent2.setY(height);
        opponent3.setX(0);
        opponent3.setY(height);
        opponent4.setX(0);
        opponent4.setY(height);
    }
    /**
     * Shows the pickup message as a short toast, called again on each tick of a 2 s timer with 1 s
     * steps and once more at the end, to keep it on screen. It needs a thread with a Looper, which
     * the UI-thread caller provides.
     */
    public void newMessageDialog() {
        View layout = ((BaseActivity) context).getLayoutInflater().inflate(R.layout.new_score_dialog, null);

        final Toast ct = new Toast(context);
        ct.setView(layout);

        ct.setGravity(Gravity.TOP, 0, 60);
        ct.setDuration(Toast.LENGTH_SHORT);
        new CountDownTimer(2000, 1000) {

            public void onTick(long millisUntilFinished) {ct.show();}

            public void onFinish() {
                ct.show();
            }
        }.start();
    }
}

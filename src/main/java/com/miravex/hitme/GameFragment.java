/*
 * Runs one game session on screen and handles what happens around it. onCreateView inflates the
 * layout, hands this fragment to GameView, and registers a screen-off receiver and the ad loaders.
 * The game reports back through setLivesText, setCurrentScoreText, setTimertoSaveLife and
 * showDialog; these post their work to the UI thread. At game over, showDialog stores the Game and
 * calls decrementLives, which saves the level's lives under "Level1Lives", "Level2Lives" or
 * "Level3Lives". It then shows the play-again dialog, which either resumes or, when no lives are
 * left, offers sharing, a rewarded video or a return to level selection. The play/pause button and
 * the screen-off receiver build the same pause dialog, and its buttons resume or call stopGame and
 * leave.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class GameFragment extends Fragment implements FBLoginActivity.FacebookResponse {
    /**
     * Selects the level, and through it the preference keys; only 1, 2 and 3 match a branch in
     * this class. It is set only by newInstance, so a fragment built another way keeps 0.
     */
    int level;
    /**
     * Assigned in onAttach and used for preferences, dialogs and runOnUiThread, so every method
     * here expects the fragment to be attached first.
     */
    Activity mActivity;
    InterstitialAd mInterstitialAd;
    GameView gameView;
    TextView current_score, highScore, lives, safePlay;
    /**
     * Each dialog field is set to null whenever its dialog is dismissed here, and
     * showPlayagainDialog tests its own field for null so it never stacks a second play-again
     * dialog.
     */
    Dialog pauseDailog, playAgainDialog, FbShareDialog;
    SharedPreferences lives_new;
    SharedPreferences.Editor editor, editor1;
    TextView play_again, back;
    /**
     * Set only by showDialog, so decrementLives and the play-again buttons work on the Game that
     * most recently ended.
     */
    Game game;
    /**
     * Holds the result of the last decrementLives call; the play-again button reads it to choose
     * between resuming and the out-of-lives dialog.
     */
    int decrementedLives;
    ImageView play_resume_button;
    /**
     * Last total computed by incrementLives; if the level matches no branch, the previous total is
     * returned again.
     */
    int finallives = 0;
    /**
     * Static handle to the most recent fragment from newInstance. Several methods read the level
     * through it rather than through this instance, and before any newInstance call it holds a
     * fragment whose level is 0.
     */
    public static GameFragment currentFragment = new GameFragment();
    LinearLayout progressView;
    SoundPool soundPool;
    private RewardedVideoAd mAds;
    /**
     * Only index 1 is used here, for the preview sample loaded by the Music button.
     */
    private int[] sounds = new int[4];
    SharedPreferences.Editor musicEditor;
    SharedPreferences sp;
    int incrementLives;

    /**
     * Recording the new fragment as currentFragment lets currentInstance and the static lookups in
     * this class reach it, for example when decrementLives updates the lives label.
     */
    public static GameFragment newInstance(int level) {
        GameFragment gf = new GameFragment();
        gf.level = level;
        currentFragment = gf;
        return gf;
    }

    public static GameFragment currentInstance() {
        return currentFragment;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }


    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }


    /**
     * A game view that is left (also onto the back stack) stops answering screen-off and frees
     * its sounds and the game's.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mActivity.unregisterReceiver(mybroadcast);
        soundPool.release();
        // game may still be null if the view was left before a game started, so only the SoundPool
        // is released unconditionally.
        if (gameView.game != null) {
            gameView.game.releaseSounds();
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.game_view_layout, container, false);
        //keeps the screen on while the user is playing
        mActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressView = (LinearLayout) v.findViewById(R.id.progressView);

        // A pool of up to 5 streams on the music stream. Here it only plays the Music button
        // preview, and onDestroyView releases it.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        // incrementLives reads and writes lives in this "MyPrefs" file.
        lives_new = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        //admob - interestitial
        mInterstitialAd = new InterstitialAd(mActivity);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertestial));

        //intercepts screen off
        mActivity.registerReceiver(mybroadcast, new IntentFilter(Intent.ACTION_SCREEN_OFF));

        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

            }
        });

        // The "Sound&Vibrate" file holds the "Music" flag that setMusicButton shows and toggles.
        sp = getActivity().getSharedPreferences("Sound&Vibrate", Context.MODE_PRIVATE);
        musicEditor = sp.edit();


        //Admob-Rewarded Video advertisement
        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        // Of the rewarded-video callbacks, only close and completion act; the others leave state
        // unchanged.
        mAds = MobileAds.getRewardedVideoAdInstance(mActivity);
        mAds.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {

            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Loads a fresh video after each close, so a later watch_video tap can pass its
                // isLoaded check.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {

            }

            @Override
            public void onRewardedVideoAdLoaded() {

            }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }

            // A completed video grants 5 lives to the current level and then returns to level
            // selection. The transaction is added to the back stack, unlike the other
            // level-selection transitions here. The video plays in front of this activity, whose
            // state may be saved by then, so state loss is allowed.
            @Override
            public void onRewardedVideoCompleted() {
                mAds.destroy(getActivity());
                // incrementLives adds 5 to the stored lives of currentFragment's level and shows
                // the lives-updated dialog before the screen changes.
                incrementLives();

                //going to level selection screen.
                if (getFragmentManager() != null) {
                    getFragmentManager().beginTransaction().replace(R.id.container, new LevelFragment()).addToBackStack(null).commitAllowingStateLoss();
                }
            }

        });

        // The first rewarded video is requested as the view is created, so one may be ready by the
        // time the player runs out of lives.
        loadRewardedVideoAd();
        current_score = (TextView) v.findViewById(R.id.current_score);
        highScore = (TextView) v.findViewById(R.id.high_score);
        safePlay = (TextView) v.findViewById(R.id.safe_play);
        lives = (TextView) v.findViewById(R.id.lives);
        gameView = (GameView) v.findViewById(R.id.game_view);
        play_resume_button = (ImageView) v.findViewById(R.id.play_resume_button);
        gameView.setFragment(this);

        // The view's size is known only after layout. The listener removes itself on its first
        // call, so the size and level are copied into GameView once.
        ViewTreeObserver vto = gameView.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    gameView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    gameView.height = gameView.getHeight();
                    gameView.width = gameView.getWidth();
                    gameView.level=level;
                }
            });
        }

        // With the surface above the window and a transparent pixel format, the undrawn parts of
        // the game surface let the background ImageView below show through.
        gameView.setZOrderOnTop(true);
        gameView.getHolder().setFormat(PixelFormat.TRANSPARENT);


        ImageView iv = (ImageView) v.findViewById(R.id.imageview);

        Bitmap b = BitmapFactory.decodeResource(getResources(), R.drawable.ballhit_bg);
        iv.setBackgroundDrawable(new BitmapDrawable(getResources(), b));
        // The play/pause button starts disabled, so taps do nothing until it is enabled.
        play_resume_button.setEnabled(false);
        play_resume_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onGamePaused();
            }
        });


        // This local sp reads "MyPrefs" and hides the "Sound&Vibrate" field of the same name. If
        // the level is outside 1 to 3, the high-score text stays as the layout set it.
        SharedPreferences sp = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        int level = currentFragment.level;
        if (level == 1) {
            highScore.setText("" + sp.getInt("Level1HighScore", 0));
        } else if (level == 2) {
            highScore.setText("" + sp.getInt("Level2HighScore", 0));
        } else if (level == 3) {
            highScore.setText("" + sp.getInt("Level3HighScore", 0));
        }

        return v;
    }


    //method to loadRewardedVideo Ads
    private void loadRewardedVideoAd() {
        // The ad unit comes from a string resource; the outcome arrives through the listener set
        // in onCreateView.
        String rewardedVideo=getResources().getString(R.string.rewarded_ads);
        mAds.loadAd(rewardedVideo, new AdRequest.Builder().build());
    }

    //method to start Show video Ads
    private void startVideoAd() {
        // If no video has loaded yet, nothing is shown and the call returns quietly.
        if (mAds.isLoaded()) {
            mAds.show();

        }
    }



    //method to decrement lives by 1
    public int decrementLives() {

        // Reads lives from the stored Game, saves one fewer, and returns the new count. With 3
        // lives, 2 is saved, shown and returned. With 1 life, the first test fails (0 > 0 is
        // false), the second branch saves 0, and 0 is returned. With 0 lives the result would be
        // -1, no branch runs, nothing is saved, and 0 is returned.
        editor1 = ((BaseActivity) mActivity).high_score.edit();
        int currentLives = game.getLives();
        int decrementedLives = currentLives - 1;

        // For a level outside 1 to 3, neither branch changes currentLives, so the old count is
        // returned and only the label shows the unchanged value.
        if (decrementedLives > 0) {

            if (game.level == 1) {
                editor1.putInt("Level1Lives", decrementedLives);
                currentLives = decrementedLives;
            } else if (game.level == 2) {
                editor1.putInt("Level2Lives", decrementedLives);
                currentLives = decrementedLives;
            } else if (game.level == 3) {
                editor1.putInt("Level3Lives", decrementedLives);
                currentLives = decrementedLives;
            }

            final int finalLives = currentLives;
            // This method runs on the caller's thread, which may not be the UI thread, so the
            // label update is posted to the UI thread.
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameFragment.currentInstance().lives.setText(finalLives + "");
                }
            });

            editor1.apply();
        } else if (currentLives == 1) {
            if (game.level == 1) {
                editor1.putInt("Level1Lives", decrementedLives);
                currentLives = decrementedLives;
            } else if (game.level == 2) {
                editor1.putInt("Level2Lives", decrementedLives);
                currentLives = decrementedLives;
            } else if (game.level == 3) {
                editor1.putInt("Level3Lives", decrementedLives);
                currentLives = decrementedLives;
            }

            editor1.apply();

        }
        return currentLives;
    }


    //method to increment lives by 5
    public int incrementLives() {

        // The total is read from and written to lives_new. For example, a stored 0 becomes 5 and a
        // stored 2 becomes 7; then the BaseActivity dialog is told which level changed.
        editor1 = ((BaseActivity) mActivity).high_score.edit();
        editor = lives_new.edit();

        int level = currentFragment.level;
        if (level == 1) {
            int i = lives_new.getInt("Level1Lives", 0);
            i += 5;
            editor.putInt("Level1Lives", i);
            finallives = i;
            ((BaseActivity) mActivity).livesUpdatedDialog(1);
        } else if (level == 2) {
            int i = lives_new.getInt("Level2Lives", 0);
            i += 5;
            editor.putInt("Level2Lives", i);
            finallives = i;
            ((BaseActivity) mActivity).livesUpdatedDialog(2);
        } else if (level == 3) {
            int i = lives_new.getInt("Level3Lives", 0);
            i += 5;
            editor.putInt("Level3Lives", i);
            finallives = i;
            ((BaseActivity) mActivity).livesUpdatedDialog(3);
        }
        // apply saves in the background, so the returned total may be read before the file is
        // written.
        editor.apply();
        return finallives;

    }

    //method to show playAgain Dialog

    public void showPlayagainDialog() {

        // A play-again dialog that is already showing blocks a rebuild. Any pause dialog is
        // dismissed first so the two never stack.
        if (playAgainDialog == null) {

            if (pauseDailog != null) {
                pauseDailog.dismiss();
                pauseDailog = null;
            }

            playAgainDialog = new Dialog(mActivity);
            playAgainDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            playAgainDialog.getWindow().setBackgroundDrawableResource(R.drawable.round);
            // The dialog cannot be cancelled, so it closes only through its play-again or back
            // button.
            playAgainDialog.setCancelable(false);

            playAgainDialog.setContentView(R.layout.content_main);



            play_again = (TextView) playAgainDialog.findViewById(R.id.play_again);
            back = (TextView) playAgainDialog.findViewById(R.id.back);


            play_again.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        editor1 = ((BaseActivity) mActivity).high_score.edit();
                        // Lives remain, so the game resumes. The runner is resumed only if paused,
                        // and slowDown runs before the RESUME state is set.
                        if (decrementedLives > 0) {
                            if (gameView.runner.isPause) {
                                gameView.runner.resumeThread();
                            }
                            game.slowDown();
                            game.setState(Game.State.RESUME);
                            playAgainDialog.dismiss();
                            playAgainDialog = null;


                        } else {
                            playAgainDialog.dismiss();
                            playAgainDialog = null;
                            // Out of lives. The game is held in PAUSED while the share, video and
                            // cancel dialog is shown.
                            game.setState(Game.State.PAUSED);


                            FbShareDialog = new Dialog(mActivity);
                            FbShareDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

                            FbShareDialog.getWindow().setBackgroundDrawableResource(R.drawable.round);
                            FbShareDialog.setCancelable(false);

                            FbShareDialog.setContentView(R.layout.fb_share_dialog);



                            TextView fb_share = (TextView) FbShareDialog.findViewById(R.id.fb_share);
                            TextView fb_cancel = (TextView) FbShareDialog.findViewById(R.id.fb_cancel);
                            TextView watch_video = (TextView) FbShareDialog.findViewById(R.id.watch_video);


                            fb_share.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    // Sharing needs a network. Without one, a toast is shown and
                                    // the dialog stays up so another choice can be made.
                                    boolean isConnected = ((BaseActivity) mActivity).isNetworkAvailable();
                                    if (isConnected) {
                                        if (FbShareDialog != null && FbShareDialog.isShowing()) {
                                            FbShareDialog.dismiss();
                                            FbShareDialog = null;
                                            // Hands the current fragment to FBLoginActivity. This
                                            // class implements that activity's FacebookResponse
                                            // through processFinish.
                                            FBLoginActivity.fragment = currentFragment;
                                            // Starting an activity from a fragment that is not
                                            // attached throws, so the launch is skipped in that
                                            // case.
                                            if (mActivity != null && isAdded()){
                                            Intent intent = new Intent(mActivity, FBLoginActivity.class);
                                            startActivity(intent);
                                            }

                                        }
                                    } else {
                                        Toast.makeText(mActivity.getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                                    }


                                }
                            });

                            watch_video.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Until an ad has loaded, the dialog stays with its other choices.
                                    if (FbShareDialog != null && FbShareDialog.isShowing() && mAds.isLoaded()) {
                                        FbShareDialog.dismiss();
                                        FbShareDialog = null;
                                        startVideoAd();

                                    }
                                }
                            });

                            fb_cancel.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Cancelling leaves for level selection and restores no lives.
                                    FbShareDialog.dismiss();

                                    FbShareDialog = null;


                                    //going to level selection screen.
                                    if (getFragmentManager() != null) {
                                        getFragmentManager().beginTransaction().replace(R.id.container, new LevelFragment()).commit();
                                    }
                                }
                            });

                            FbShareDialog.show();

                        }
                    }
            });

            // Back leaves for level selection whatever lives remain; the count saved by
            // decrementLives stays as it is.
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    //dismiss the dialog & going to level selection screen.

                    if (playAgainDialog != null && playAgainDialog.isShowing()) {
                        playAgainDialog.dismiss();
                        playAgainDialog = null;
                    }
                    if (getFragmentManager() != null) {
                        getFragmentManager().beginTransaction().replace(R.id.container, new LevelFragment()).commit();
                    }

                }
            });

            playAgainDialog.show();
        }
    }

    /**
     * Shows the saved "Music" state on a pause dialog's Music/Silent button. A tap switches it,
     * saves it and previews the sound when music is switched on.
     */
    private void setMusicButton(final Button silent) {
        if (sp.getBoolean("Music", false)) {
            silent.setText("Music");
        } else {
            silent.setText("Silent");
        }
        silent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text, not the saved flag, decides which way to switch, so
                // the label and the preference stay in step only through this handler.
                if (silent.getText().equals("Silent")) {
                    silent.setText("Music");
                    musicEditor.putBoolean("Music", true);
                    // Loading is asynchronous, so the sample plays from the load-complete
                    // callback. The sample is loaded again each time music is switched on.
                    sounds[1] = soundPool.load(mActivity.getApplicationContext(), R.raw.other_ball, 1);
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                            soundPool.play(sounds[1], 1, 1, 1, 0, 1f);
                        }
                    });
                } else {
                    silent.setText("Silent");
                    musicEditor.putBoolean("Music", false);
                }
                // commit writes synchronously, so the new flag is on disk before the handler
                // returns.
                musicEditor.commit();
            }
        });
    }

    /**
     * Toggles the game. If running, it pauses the game and shows the pause dialog; if already
     * paused, it resumes with no dialog. With no runner it does nothing.
     */
    public void onGamePaused() {
        if (gameView.runner != null) {

            if (!gameView.runner.isPause) {

                // The state is set to PAUSED before the thread is paused, then the timer is
                // stopped, and the button then shows the play image.
                gameView.game.setState(Game.State.PAUSED);

                //call:to pause the gameview thread.
                gameView.runner.pauseThread();

                //call:to pause the timerX
                if (gameView.game != null && gameView.game.timerX != null) {
                    gameView.game.timerX.setRunnable(false);
                }

                play_resume_button.setImageResource(R.drawable.pinkplay);

                pauseDailog = new Dialog(mActivity);
                pauseDailog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                // Unlike the screen-off version, this pause dialog has a transparent window
                // background.
                pauseDailog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                pauseDailog.setCancelable(false);


                pauseDailog.setContentView(R.layout.on_game_pause);

                Button pause_back = (Button) pauseDailog.findViewById(R.id.pause_back);
                Button pause_home = (Button) pauseDailog.findViewById(R.id.pause_home);
                Button pause_resume = (Button) pauseDailog.findViewById(R.id.pause_resume);
                final Button silent = (Button) pauseDailog.findViewById(R.id.pause_silent);

                setMusicButton(silent);
                pause_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The game is stopped before the screen is replaced, so the runner and
                        // timer are interrupted while GameView still exists.
                        stopGame();

                        if (pauseDailog != null && pauseDailog.isShowing()) {
                            pauseDailog.dismiss();
                            pauseDailog = null;
                        }

                        //going to level fragment screen.
                        if (getFragmentManager() != null) {
                            getFragmentManager().beginTransaction().replace(R.id.container, new LevelFragment()).commit();
                        }
                    }
                });
                pause_home.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        stopGame();

                        if (pauseDailog != null && pauseDailog.isShowing()) {
                            pauseDailog.dismiss();
                            pauseDailog = null;
                        }

                        //going to homescreen.
                        if (getFragmentManager() != null) {
                            getFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out, R.animator.card_flip_right_in, R.animator.card_flip_right_out).replace(R.id.container, new HomeScreenFragment()).commit();
                        }
                    }
                });
                pause_resume.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //dismiss the dialog & call resume function.

                        if (pauseDailog != null && pauseDailog.isShowing()) {
                            pauseDailog.dismiss();
                            pauseDailog = null;
                        }

                        //call:to resume the gameview thread.
                        gameView.game.setState(Game.State.RUNNING);
                        if (gameView.runner != null) {
                            gameView.runner.resumeThread();
                        }
                        play_resume_button.setImageResource(R.drawable.pinkpause);


                    }
                });

                pauseDailog.show();

            } else {
                // Already paused, so the button acts as resume.
                gameView.game.setState(Game.State.RUNNING);
                if (gameView.runner != null) {
                    gameView.runner.resumeThread();
                }
                play_resume_button.setImageResource(R.drawable.pinkpause);
            }

        }
    }

    //Method to stop the gameRunner and gameTimer
    public void stopGame() {
        if (gameView.runner != null) {
            // gameView.runner is set to null before the interrupt, so onGamePaused and the
            // screen-off receiver treat the game as stopped at once.
            Thread runner = gameView.runner;

            //call:to stop the gameview thread.
            gameView.runner = null;
            runner.interrupt();

            //call:to stop the timerX
            if (gameView.game != null && gameView.game.timerX != null) {
                gameView.game.timerX.interrupt();
            }
            //call:to stop the countdownString
            gameView.game.count_down_string = "";
        }
        //to reset all the counters
        GameRunner.resetCounters();
    }

    //method to show playAgain Dialog after Game over
    public void showDialog(Game game) {

        // The game must be stored before decrementLives runs, because that method reads lives and
        // level from this field.
        this.game = game;

        // The decrement runs on the caller's thread, and only the dialog is posted to the UI
        // thread.
        decrementedLives = decrementLives();

        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showPlayagainDialog();
            }
        });
    }

    public void setLivesText(final int livesText) {
        // Posted to the UI thread so the game loop can report lives from its own thread.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                lives.setText(livesText + "");
            }
        });
    }


    public void setCurrentScoreText(final int currentScore) {
        // Posted to the UI thread in the same way for score updates from the game loop.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                current_score.setText(currentScore + "");
            }
        });
    }

    //Callback function to set the lives to 5 on a successful result and going to level fragment

    @Override
    public void processFinish(int i) {
        // Only a result of 1 restores lives, and it sets the count to 5 rather than adding to it.
        // Any result still returns to level selection.
        if (i == 1) {
            editor1 = ((BaseActivity) mActivity).high_score.edit();
            if (currentFragment.level == 1) {
                editor1.putInt("Level1Lives", 5);
                ((BaseActivity) mActivity).livesUpdatedDialog(1);
            } else if (level == 2) {
                editor1.putInt("Level2Lives", 5);
                ((BaseActivity) mActivity).livesUpdatedDialog(2);

            } else if (level == 3) {
                editor1.putInt("Level3Lives", 5);
                ((BaseActivity) mActivity).livesUpdatedDialog(3);
            }
            editor1.apply();

        }

        // Goes through currentFragment's activity and allows state loss, so the commit does not
        // throw if the activity's state has already been saved.
        currentFragment.mActivity.getFragmentManager().beginTransaction().replace(R.id.container, LevelFragment.newInstance()).commitAllowingStateLoss();
    }

    //Intercepts the screen off
    BroadcastReceiver mybroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //pauses the running game when the screen turns off
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {

                if (playAgainDialog == null || !(playAgainDialog.isShowing())) {
                    if (gameView.runner != null && !gameView.runner.isPause) {

                        gameView.game.setState(Game.State.PAUSED);

                        //call:to pause the gameview thread.
                        gameView.runner.pauseThread();

                        play_resume_button.setImageResource(R.drawable.pinkplay);

                        //call:to pause the timerX
                        if (gameView.game != null && gameView.game.timerX != null) {
                            gameView.game.timerX.setRunnable(false);
                        }

                        pauseDailog = new Dialog(mActivity);
                        pauseDailog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                        // The screen-off pause dialog uses the round drawable background, while
                        // the button version uses a transparent one; its buttons do the same work.
                        pauseDailog.getWindow().setBackgroundDrawableResource(R.drawable.round);
                        pauseDailog.setCancelable(false);


                        pauseDailog.setContentView(R.layout.on_game_pause);

                        Button pause_back = (Button) pauseDailog.findViewById(R.id.pause_back);
                        Button pause_home = (Button) pauseDailog.findViewById(R.id.pause_home);
                        Button pause_resume = (Button) pauseDailog.findViewById(R.id.pause_resume);
                        setMusicButton((Button) pauseDailog.findViewById(R.id.pause_silent));

                        pause_back.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Stops the runner and timer before the screen is replaced, as in
                                // the button version.
                                stopGame();

                                if (pauseDailog != null && pauseDailog.isShowing()) {
                                    pauseDailog.dismiss();
                                    pauseDailog = null;
                                }

                                //going to level fragment screen.
                                if (getFragmentManager() != null) {
                                    getFragmentManager().beginTransaction().replace(R.id.container, new LevelFragment()).commit();
                                }
                            }
                        });
                        pause_home.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                stopGame();

                                if (pauseDailog != null && pauseDailog.isShowing()) {
                                    pauseDailog.dismiss();
                                    pauseDailog = null;
                                }

                                //going to homescreen.
                                if (getFragmentManager() != null) {
                                    getFragmentManager().beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out, R.animator.card_flip_right_in, R.animator.card_flip_right_out).replace(R.id.container, new HomeScreenFragment()).commit();
                                }
                            }
                        });
                        pause_resume.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //dismiss the dialog & call resume function.

                                if (pauseDailog != null && pauseDailog.isShowing()) {
                                    pauseDailog.dismiss();
                                    pauseDailog = null;
                                }

                                //call:to resume the gameview thread.
                                gameView.game.setState(Game.State.RUNNING);
                                if (gameView.runner != null) {
                                    gameView.runner.resumeThread();
                                }
                                play_resume_button.setImageResource(R.drawable.pinkpause);


                            }
                        });

                        pauseDailog.show();


                    }
                }
            }
        }
    };

    //Method to start the 10 second save life countdown
    public void setTimertoSaveLife(int timerText) {
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Ten seconds counting in 1-second ticks. Integer division truncates, so 9999 ms
                // left shows "Safe Play: 9". Each call starts a new timer, and overlapping timers
                // all write the same label.
                CountDownTimer countDownTimer = new CountDownTimer(10000L, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        safePlay.setText("Safe Play: " + millisUntilFinished / 1000);
                    }

                    @Override
                    public void onFinish() {
                        // When the timer ends, the label is cleared instead of showing 0.
                        safePlay.setText(null);
                    }
                };

                countDownTimer.start();

            }
        });
    }

}

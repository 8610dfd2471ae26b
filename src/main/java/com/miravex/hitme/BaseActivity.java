/*
 * Hosts the game's screens in one container view, swapping fragments (home, levels, game,
 * how-to-play, about) with card-flip animations, and decides in onBackPressed where the back key
 * leads from the fragment on show and the caller codes saved by callHowToPlay and callAboutUs. It
 * shares a SoundPool, the vibrator and two preference files: "Sound&Vibrate" holds the music and
 * vibration switches set in the settings dialog, and "MyPrefs" holds the per-level high scores
 * that the dialog can reset. An interstitial ad is loaded at creation and loaded again after each
 * close, and showInterstial shows it only outside the game screen. On creation and on each resume
 * a background task reads the installed version name and fetches a version string from the store
 * page to compare with it.
 */
package com.miravex.hitme;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

public class BaseActivity extends Activity {

    Vibrator vibrator;
    ImageButton music, vibrate, reset;
    TextView yes, no;
    ImageView ban_music, ban_vibrate, setting_cancel;
    LinearLayout reset_view, options_view;
    TextView question;

    /**
     * Both fields open the same "MyPrefs" file, so they read and write one store.
     */
    SharedPreferences high_score, lives;
    /**
     * Created anew by the reset confirmation handler each time it runs.
     */
    SharedPreferences.Editor editor1;

    InterstitialAd mInterstitialAd;


    /**
     * Holds the "Music" and "Vibrate" switches; its one editor is shared by both toggle handlers
     * and applied after each toggle.
     */
    SharedPreferences sp;
    SharedPreferences.Editor editor;

    /**
     * Set by callHowToPlay and callAboutUs before their screen is shown; onBackPressed returns to
     * the home screen for 1 and to the level screen for 2.
     */
    int howToPlayCaller;
    int aboutUsCaller;
    String anIndicator = "";
    Animation an;



    /**
     * Only slot 1 is used here, holding the sample id from the music switch; it is 0 until the
     * first load.
     */
    private int sounds[] = new int[4];
    SoundPool soundPool;

    /**
     * Written on the worker thread by GetVersionCode and read in its onPostExecute on the main
     * thread; null until the first read succeeds.
     */
    String currentVersion = null;

    @SuppressLint({"ShowToast", "InflateParams"})
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);
        new GetVersionCode().execute();

        // Up to 5 streams at once on the music stream; released in onDestroy.
        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);

        an = AnimationUtils.loadAnimation(this, R.anim.fadein_textview);

        // The ad unit id has to be set before newInterstital issues the first load request.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.intertestial));
        newInterstital();
        // Opened before any settings dialog can read the switches from it.
        sp = this.getSharedPreferences("Sound&Vibrate", Context.MODE_PRIVATE);
        editor = sp.edit();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        high_score = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        lives = this.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        // The volume keys then adjust the same stream the SoundPool plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        // The replace adds nothing to the back stack, so onBackPressed does all navigation between
        // screens itself.
        FragmentManager fragmentManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, HomeScreenFragment.newInstance());
        fragmentTransaction.commit();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // No sound can be loaded or played through this pool afterwards.
        soundPool.release();
    }

    @Override
    public void onResume() {
        super.onResume();
        new GetVersionCode().execute();
    }

    /**
     * Shows the ad only when a load has finished and the container does not hold GameFragment;
     * otherwise the call does nothing and nothing is queued for later.
     */
    public void showInterstial() {
        Log.d("MYLOG", "Show interstial" + mInterstitialAd.isLoaded());
        if (mInterstitialAd.isLoaded()) {
            Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
            Log.d("MYLOG", currentFragment.toString());
            if (!(currentFragment instanceof GameFragment)) {
                mInterstitialAd.show();
            }
        }


    }

    /**
     * Sends a fresh request and attaches a listener that replaces any earlier one; closing an ad
     * calls this method again, so the next ad is loading while the player continues.
     */
    public void newInterstital() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Reloading here keeps an ad ready for the next showInterstial call.
                newInterstital();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });
    }

    @SuppressLint({"InflateParams", "ShowToast"})
    public void livesUpdatedDialog(int livesFor) {
        LayoutInflater inflater = getLayoutInflater();
        View toastView = inflater.inflate(R.layout.lives_updated_dialog, null);
        TextView message = (TextView) toastView.findViewById(R.id.lives_msg);
        if (livesFor == 1) {
            message.setText("Great.. !!! Share successfully. You got more 5 life for Basic Level");
        } else if (livesFor == 2) {
            message.setText("Great.. !!! Share successfully. You got more 5 life for Medium Level");
        } else if (livesFor == 3) {
            message.setText("Great.. !!! Share successfully. You got more 5 life for Hard Level");
        }
        // The toast is built on the application context with the inflated view, pinned to the top
        // and shifted 800 pixels down.
        Toast toast = new Toast(getApplicationContext());
        toast.setView(toastView);
        toast.setGravity(Gravity.TOP, 0, 800);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }

    /**
     * Builds a new dialog on each call and rebinds the view fields to it, so those fields always
     * point at the views of the most recently opened dialog.
     */
    public void callSetting() {
        Dialog settings = new Dialog(BaseActivity.this);

        // The no-title feature must be requested before setContentView, or the window throws.
        settings.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        settings.getWindow().setBackgroundDrawableResource(R.drawable.transparent_background);
        settings.setContentView(R.layout.settings_fragment);

        music = (ImageButton) settings.findViewById(R.id.music);
        ban_music = (ImageView) settings.findViewById(R.id.ban_music);

        vibrate = (ImageButton) settings.findViewById(R.id.vibrate);
        reset = (ImageButton) settings.findViewById(R.id.reset);
        ban_vibrate = (ImageView) settings.findViewById(R.id.ban_vibrate);

        yes = (TextView) settings.findViewById(R.id.yes);
        no = (TextView) settings.findViewById(R.id.no);

        setting_cancel = (ImageView) settings.findViewById(R.id.setting_cancel);

        reset_view = (LinearLayout) settings.findViewById(R.id.reset_view);
        question = (TextView) settings.findViewById(R.id.question);
        options_view = (LinearLayout) settings.findViewById(R.id.options_view);

        // All overlays start hidden; the slash icons are then shown from the stored switches,
        // where a visible slash means that feature is off.
        ban_music.setVisibility(View.GONE);
        reset_view.setVisibility(View.GONE);
        ban_vibrate.setVisibility(View.GONE);

        // A missing key reads as false, so on first use music shows as off.
        if (sp.getBoolean("Music", false)) {
            ban_music.setVisibility(View.GONE);
        } else {
            ban_music.setVisibility(View.VISIBLE);
        }

        setting_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                settings.dismiss();
            }
        });

        music.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View view) {

                // The slash visibility serves as the current state: gone means on, so this click
                // turns music off and stores false.
                if (ban_music.getVisibility() == View.GONE) {
                    ban_music.setVisibility(View.VISIBLE);
                    editor.putBoolean("Music", false);
                } else {
                    ban_music.setVisibility(View.GONE);
                    // load is asynchronous, so playback waits for onLoadComplete. Each switch-on
                    // unloads the last sample, loads it again and receives a new id.
                    soundPool.unload(sounds[1]);
                    sounds[1] = soundPool.load(getApplicationContext(), R.raw.other_ball, 1);
                    // The listener plays slot 1 whatever soundId arrives, and each switch-on
                    // installs a new listener over the last.
                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool pool, int soundId, int status) {
                            pool.play(sounds[1], 1, 1, 1, 0, 1);
                        }
                    });
                    editor.putBoolean("Music", true);
                }

                // Any toggle also closes an open reset confirmation.
                if (reset_view.getVisibility() == View.VISIBLE) {
                    reset_view.setVisibility(View.GONE);
                }
                editor.apply();
            }
        });

        // Same rule as for music: a missing "Vibrate" key shows vibration as off.
        if (sp.getBoolean("Vibrate", false)) {
            ban_vibrate.setVisibility(View.GONE);
        } else {
            ban_vibrate.setVisibility(View.VISIBLE);
        }

        vibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (ban_vibrate.getVisibility() == View.GONE) {
                    ban_vibrate.setVisibility(View.VISIBLE);
                    // Turning off also stops a vibration already in progress.
                    vibrator.cancel();
                    editor.putBoolean("Vibrate", false);
                } else {
                    // A 500 ms pulse confirms that vibration is now on.
                    vibrator.vibrate(500);
                    ban_vibrate.setVisibility(View.GONE);
                    editor.putBoolean("Vibrate", true);
                }

                if (reset_view.getVisibility() == View.VISIBLE) {
                    reset_view.setVisibility(View.GONE);
                }

                editor.apply();
            }
        });

        // The reset button only shows or hides the confirmation panel; nothing is cleared until
        // yes is tapped.
        reset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (reset_view.getVisibility() == View.GONE) {
                    reset_view.setVisibility(View.VISIBLE);
                } else {
                    reset_view.setVisibility(View.GONE);
                }
            }
        });

        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editor1 = high_score.edit();
                // Scores are cleared only if at least one level has a positive high score; with 0,
                // 120 and 0 the second level qualifies and all three are written as 0. Either way
                // the answer buttons are hidden and only the message remains for the rest of this
                // dialog.
                if (high_score.getInt("Level1HighScore", 0) <= 0 && high_score.getInt("Level2HighScore", 0) <= 0 && high_score.getInt("Level3HighScore", 0) <= 0) {
                    question.setTextColor(getResources().getColor(R.color.tealGreen));
                    question.setText("You already reset this app OR\n Never played any level of balls hit.");
                    options_view.setVisibility(View.GONE);
                } else {
                    // Only the three high score keys are cleared; other values in "MyPrefs" stay
                    // as they are.
                    editor1.putInt("Level1HighScore", 0);
                    editor1.putInt("Level2HighScore", 0);
                    editor1.putInt("Level3HighScore", 0);
                    editor1.apply();
                    question.setTextColor(getResources().getColor(R.color.tealGreen));
                    question.setText("Your score has been reset successfully");
                    options_view.setVisibility(View.GONE);
                }
            }
        });

        // No just closes the confirmation and leaves the scores untouched.
        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (reset_view.getVisibility() == View.VISIBLE) {
                    reset_view.setVisibility(View.GONE);
                }
            }
        });

        settings.show();
    }

    /**
     * Gathers the share text, with Constants.smartLink built into the description and set as the
     * link, and hands it to AppSharerDialog under an empty tag.
     */
    public void callSharing() {

        HashMap<String, String> params = new HashMap<>();
        params.put("name", "BallsHit");
        params.put("description", "BallsHit.\nIt's FREE for few days.\nDownload " + Constants.smartLink);
        params.put("link", Constants.smartLink);
        params.put("app icon", "http://www.apps.example/ballshit/finalimage.png");

        AppSharerDialog appSharerDialog = new AppSharerDialog(params, BaseActivity.this);
        appSharerDialog.show(getFragmentManager(), "");
    }

    public void callAboutUs(int check) {
        // The caller code has to be stored before the swap so that back can return to the right
        // screen.
        aboutUsCaller = check;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        AboutAppFragment aboutAppFragment = new AboutAppFragment();
        ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        // replace without addToBackStack, so leaving this screen depends on onBackPressed reading
        // aboutUsCaller.
        ft.replace(R.id.container, aboutAppFragment);
        ft.commit();
    }

    public void callHowToPlay(int check) {
        // Same pattern as callAboutUs, with howToPlayCaller deciding the screen back leads to.
        howToPlayCaller = check;
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        HowToPlayFragment howToPlay = new HowToPlayFragment();
        ft.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out, R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        ft.replace(R.id.container, howToPlay);
        ft.commit();
    }

    @Override
    public void onBackPressed() {
        // Back steps through the screens in reverse: levels to home, game to levels, help and
        // about screens to their caller; any other fragment, the home screen included, finishes
        // the activity.
        Fragment currentFragment = getFragmentManager().findFragmentById(R.id.container);
        if (currentFragment instanceof LevelFragment) {
            FragmentManager fm = getFragmentManager();
            // Left and right animators are swapped against the forward transitions, so the flip
            // runs the other way.
            fm.beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out,
                    R.animator.card_flip_right_in, R.animator.card_flip_right_out)
                    .replace(R.id.container, new HomeScreenFragment()).commit();
        } else if (currentFragment instanceof GameFragment) {
            // The game is stopped and GameRunner's counters are cleared before the level screen
            // takes its place.
            GameFragment.currentInstance().stopGame();
            GameRunner.resetCounters();
            FragmentManager fm = getFragmentManager();
            fm.beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out,
                    R.animator.card_flip_right_in, R.animator.card_flip_right_out).replace(R.id.container, new LevelFragment()).commit();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                }
            }, 500);
        } else if (currentFragment instanceof HowToPlayFragment) {
            // With howToPlayCaller other than 1 or 2, back leaves this screen in place.
            if (howToPlayCaller == 1) {
                FragmentManager fm = getFragmentManager();
                fm.beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out,
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out).replace(R.id.container, new HomeScreenFragment()).commit();
            } else if (howToPlayCaller == 2) {
                FragmentManager fm = getFragmentManager();
                fm.beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out,
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out).replace(R.id.container, new LevelFragment()).commit();
            }
        } else if (currentFragment instanceof AboutAppFragment) {
            // As with how-to-play, a caller code other than 1 or 2 leaves this screen on show.
            if (aboutUsCaller == 1) {
                FragmentManager fm = getFragmentManager();
                fm.beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out,
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out).replace(R.id.container, new HomeScreenFragment()).commit();
            } else if (aboutUsCaller == 2) {
                FragmentManager fm = getFragmentManager();
                fm.beginTransaction().setCustomAnimations(R.animator.card_flip_left_in, R.animator.card_flip_left_out,
                        R.animator.card_flip_right_in, R.animator.card_flip_right_out).replace(R.id.container, new LevelFragment()).commit();
            }
        } else {
            finish();
        }

    }

    /**
     * Returns true only if an active network exists and reports itself connected; no active
     * network gives false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * doInBackground runs on a worker thread, so the page fetch stays off the main thread;
     * onPostExecute then gets its result on the main thread.
     */
    class GetVersionCode extends AsyncTask<Void, String, String> {
        @Override
        protected String doInBackground(Void... voids) {

            String newVersion = null;
            try {
                // If the package lookup fails, currentVersion keeps its earlier value, which is
                // null on the first run.
                currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            try {
                // Scrape the version shown on the Play Store page
                org.jsoup.nodes.Document document = Jsoup
                        .connect("https://play.google.com/store/apps/details?id=" +
                                "com.miravex.hitme" + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                // The version is the own text of the eighth match; with fewer than eight matches
                // get throws and the catch below returns null.
                Elements element = document.select(".hAyfc .htlgb");
                newVersion = element.get(7).ownText();

                return newVersion;

            } catch (Exception e) {
                // Any failure ends here, whether a network error, the 30 second timeout or a short
                // match list; String.valueOf turns a null message into the text "null".
                Log.d("updatecheck", String.valueOf(e.getMessage()));
                return null;
            }
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            Log.d("update", "Current version " + currentVersion + "playstore version " + onlineVersion);
            // Only a non-empty result is compared; null from a failed fetch skips the comparison.
            if (onlineVersion != null && !onlineVersion.isEmpty()) {
                try {
                    // Both names are parsed as floats, so "6.9" against "7.0" compares 6.9 with
                    // 7.0; a name that is not a plain number throws NumberFormatException, which
                    // is logged below.
                    if (Float.valueOf(currentVersion) < Float.valueOf(onlineVersion)) {
                    }
                } catch (NumberFormatException e) {
                    Log.d("updatecheck", String.valueOf(e.getMessage()));
                }
            }


        }
    }
}

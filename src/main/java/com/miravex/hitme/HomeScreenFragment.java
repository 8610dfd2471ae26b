/*
 * Drives the home screen: it inflates the menu, routes every button through onClick to the game
 * start, help, settings, sharing, about, high-score, feedback, store, lives and daily-reward
 * screens, and grants extra lives after a share. Sharing is a round trip: shareDialog records the
 * level on the static fragment and opens FBLoginActivity, and processFinish later adds five lives
 * to that level's count in the MyPrefs preferences. Most actions go through mActivity cast to
 * BaseActivity, so the host activity must be one.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class HomeScreenFragment extends Fragment implements FBLoginActivity.FacebookResponse, View.OnClickListener {

    /**
     * Set in either onAttach overload and used by every handler; the casts to BaseActivity throw
     * ClassCastException if the host is any other activity.
     */
    Activity mActivity;
    Animation an;
    ImageButton share, settings, moreApp, aboutUs, rateUs, suggestion;
    Button how_to_play, lets_go, high_score, earn_lives, dailyRewards;
    String imageIndicator = "";
    /**
     * The home fragment shown last (set by newInstance and onCreateView). Sharing, the earn-lives dialog and
     * processFinish all go through this reference, not this.
     */
    public static HomeScreenFragment fragment;
    int level;
    /**
     * Opened in onCreateView from the MyPrefs file; processFinish writes reward lives here, while
     * showHighscoreDialog reads through BaseActivity's own preference objects instead.
     */
    SharedPreferences lives;
    SharedPreferences.Editor editor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_screen_fragment, container, false);
        // Refreshes the static reference so later share callbacks, which read fragment, reach the
        // instance whose view is on screen.
        fragment = this;
        // Clears keep-screen-on on the host window so the display may time out again while this
        // menu shows.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        lives = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        lets_go = (Button) view.findViewById(R.id.lets_go);
        how_to_play = (Button) view.findViewById(R.id.how_to_play);
        settings = (ImageButton) view.findViewById(R.id.settings);
        share = (ImageButton) view.findViewById(R.id.share);
        aboutUs = (ImageButton) view.findViewById(R.id.aboutUs);
        high_score = (Button) view.findViewById(R.id.high_score_text);
        suggestion = (ImageButton) view.findViewById(R.id.suggestion_box);
        moreApp = (ImageButton) view.findViewById(R.id.more_app);
        earn_lives = (Button) view.findViewById(R.id.earn_lives);
        rateUs = (ImageButton) view.findViewById(R.id.rate_us);
        dailyRewards = (Button) view.findViewById(R.id.daily_rewards);

        // All eleven buttons share this fragment as listener; onClick tells them apart by view id.
        rateUs.setOnClickListener(this);
        high_score.setOnClickListener(this);
        suggestion.setOnClickListener(this);
        aboutUs.setOnClickListener(this);
        lets_go.setOnClickListener(this);
        how_to_play.setOnClickListener(this);
        settings.setOnClickListener(this);
        share.setOnClickListener(this);
        moreApp.setOnClickListener(this);
        earn_lives.setOnClickListener(this);
        dailyRewards.setOnClickListener(this);
        return view;
    }

    /**
     * Publishes the new instance as the static fragment before the framework attaches it, so share
     * callbacks can reach it from creation on.
     */
    public static HomeScreenFragment newInstance() {
        HomeScreenFragment fm = new HomeScreenFragment();
        fragment = fm;
        return fragment;
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    /**
     * Both overloads store the host, so mActivity is set before onCreateView whichever callback
     * the platform invokes; the cast assumes the context is an Activity.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mActivity = (Activity) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A home screen that is gone is not kept through the static reference.
        if (fragment == this) {
            fragment = null;
        }
    }

    /**
     * fragment.level is written, not this.level, because processFinish reads the level back from
     * the static field; it must be 1, 2 or 3 for a reward to be granted.
     */
    public void shareDialog(int level) {
        fragment.level = level;
        FBLoginActivity.fragment = fragment;
        startActivity(new Intent(mActivity, FBLoginActivity.class));
    }

    @Override
    public void processFinish(int result) {
        Log.d("levellives", " level no after sharing " + fragment.level);
        // Only result 1 grants anything: the level's count gains five, a missing key counting as
        // 0, so Level2Lives of 3 becomes 8 and livesUpdatedDialog(2) is shown; a level other than
        // 1 to 3 changes nothing.
        if (result == 1) {
            editor = lives.edit();
            if (fragment.level == 1) {
                int lifes = lives.getInt("Level1Lives", 0) + 5;
                editor.putInt("Level1Lives", lifes);
                ((BaseActivity) mActivity).livesUpdatedDialog(1);

            } else if (fragment.level == 2) {
                int lifes = lives.getInt("Level2Lives", 0) + 5;
                editor.putInt("Level2Lives", lifes);
                ((BaseActivity) mActivity).livesUpdatedDialog(2);
            } else if (fragment.level == 3) {
                int lifes = lives.getInt("Level3Lives", 0) + 5;
                editor.putInt("Level3Lives", lifes);
                ((BaseActivity) mActivity).livesUpdatedDialog(3);
            }
            // apply writes the edit to disk in the background; with no matching level the editor
            // is empty and nothing changes.
            editor.apply();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lets_go: {
                startGame();
                break;
            }
            case R.id.how_to_play: {
                ((BaseActivity) mActivity).callHowToPlay(1);
                break;
            }
            case R.id.settings: {
                ((BaseActivity) mActivity).callSetting();
                break;
            }
            case R.id.share: {
                ((BaseActivity) mActivity).callSharing();
                break;
            }

            case R.id.aboutUs: {
                ((BaseActivity) mActivity).callAboutUs(1);

                break;
            }
            case R.id.high_score_text: {

                showHighscoreDialog();
                break;
            }
            case R.id.suggestion_box: {
                sendEmail();

                break;
            }
            case R.id.more_app: {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // The more-apps link comes from a string resource and opens in whatever app
                // handles ACTION_VIEW for it, in a new task.
                intent.setData(Uri.parse(getResources().getString(R.string.more_app_link)));
                startActivity(intent);
                break;

            }
            case R.id.rate_us: {
                RateApp();
                break;

            }
            case R.id.earn_lives: {
                // The dialog gets the static fragment, which onCreateView set to this instance.
                Dialog_scoreboard scoreboard = Dialog_scoreboard.getInstance(fragment);
                scoreboard.show(getFragmentManager(), "");
                break;

            }
            case R.id.daily_rewards: {
                startActivity(new Intent(mActivity, DailyRewards.class));
                break;
            }

        }
    }


    public void sendEmail() {
        // ACTION_SENDTO with a bare mailto: URI limits handlers to email apps; the recipient and
        // subject travel as extras, and the chooser lets the user pick a client.
        Intent email = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        email.setData(Uri.parse("mailto:"));
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"feedback@hitme.example"});
        email.putExtra(Intent.EXTRA_SUBJECT, "Feedback / Suggestion for Balls Hit Smash - Android App");
        email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try {
            startActivity(Intent.createChooser(email, "Send mail..."));

        } catch (ActivityNotFoundException ex) {
            Log.d("TAG", "There is no email client installed.");
        }
    }

    /**
     * Opens the store page from the play_store_link string resource through ACTION_VIEW in a new
     * task.
     */
    public void RateApp() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(getResources().getString(R.string.play_store_link)));
        startActivity(intent);
    }

    public void showHighscoreDialog() {
        Dialog dialog = new Dialog(mActivity);
        // requestFeature must come before setContentView, as a window rejects feature requests
        // once content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.round);
        dialog.setContentView(R.layout.high_score_dialog);
        TextView txt_easy = (TextView) dialog.findViewById(R.id.basic_hs);
        TextView txt_medium = (TextView) dialog.findViewById(R.id.medium_hs);
        TextView txt_hard = (TextView) dialog.findViewById(R.id.hard_hs);
        TextView txt_easy_livesLeft = (TextView) dialog.findViewById(R.id.txt_basic_lives);
        TextView txt_medium_livesLeft = (TextView) dialog.findViewById(R.id.txt_medium_lives);
        TextView txt_hard_livesLeft = (TextView) dialog.findViewById(R.id.txt_hard_lives);

        // Scores and lives are read through BaseActivity's high_score and lives preferences; a
        // missing key shows 0.
        txt_easy.setText("" + ((BaseActivity) mActivity).high_score.getInt("Level1HighScore", 0));
        txt_medium.setText("" + ((BaseActivity) mActivity).high_score.getInt("Level2HighScore", 0));
        txt_hard.setText("" + ((BaseActivity) mActivity).high_score.getInt("Level3HighScore", 0));

        txt_easy_livesLeft.setText("" + ((BaseActivity) mActivity).lives.getInt("Level1Lives", 0));
        txt_medium_livesLeft.setText("" + ((BaseActivity) mActivity).lives.getInt("Level2Lives", 0));
        txt_hard_livesLeft.setText("" + ((BaseActivity) mActivity).lives.getInt("Level3Lives", 0));
        dialog.show();
    }

    public void startGame() {
        // setCustomAnimations is called before replace so the card-flip animators apply to it: the
        // first pair for entering and leaving, the second pair for a back-stack pop.
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Fragment frament = LevelFragment.newInstance();
        fragmentTransaction.setCustomAnimations(R.animator.card_flip_right_in, R.animator.card_flip_right_out,
                R.animator.card_flip_left_in, R.animator.card_flip_left_out);
        fragmentTransaction.replace(R.id.container, frament);
        fragmentTransaction.commit();

    }
}

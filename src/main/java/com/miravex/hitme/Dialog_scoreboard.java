/*
 * Shows, for each of three levels, the coins and lives stored in the "MyPrefs" preferences, and
 * lets the player trade 50 coins for one life, share through the home screen fragment, or watch a
 * rewarded video ad for five extra lives. Instances come from getInstance, which sets the fragment
 * that the share buttons call. onAttach stores the activity, which onCreateView uses to read
 * preferences and to set up the ad. A video button records its level in the static level_active
 * before dismissing, and onRewardedVideoCompleted later reads that field to choose which lives key
 * gets the reward.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

/**
 * Also acts as the rewarded video listener, so ad callbacks keep arriving here after the dialog is
 * dismissed.
 */
public class Dialog_scoreboard extends DialogFragment implements RewardedVideoAdListener {

    TextView txt_basic_lives, txt_basic_score, txt_medium_lives, txt_medium_score, txt_hard_lives, txt_hard_score;
    TextView btn_basic_get, btn_medium_get, btn_hard_get, reward_Coins, btn_ok;
    LinearLayout share_basic, share_medium, share_hard, video_basic, video_medium, video_hard;
    ImageView img_basic, img_medium, img_hard;
    /**
     * Holds the instance most recently built by getInstance.
     */
    public static Dialog_scoreboard scoreboard;
    /**
     * Loaded once in onCreateView and then changed only by the buy handlers, which write each new
     * value back to preferences.
     */
    int basic_score, medium_score, hard_score;
    int basic_life, medium_life, hard_life;

    SharedPreferences.Editor editor;
    SharedPreferences sharedPreferences, lives;

    private RewardedVideoAd mAds;
    /**
     * Static so the chosen level (1, 2 or 3) outlives the dismissed dialog until the video
     * finishes; defaults to level 1.
     */
    static int level_active = 1;
    /**
     * Kept from onAttach because the ad callbacks and the preferences code use it, including after
     * dismissal.
     */
    Activity mActivity;
    Animation an;

    HomeScreenFragment homeScreenFragment;

    /**
     * The cast throws ClassCastException unless the fragment is a HomeScreenFragment; the share
     * handlers depend on this field.
     */
    public static Dialog_scoreboard getInstance(Fragment fragment) {
        scoreboard = new Dialog_scoreboard();
        scoreboard.homeScreenFragment = (HomeScreenFragment) fragment;
        return scoreboard;
    }

    @Override
    public void onAttach(Activity activity) {
        this.mActivity = activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dialog_scoreboard, container, false);
        // Window features must be requested before the dialog's content is installed, which has
        // not happened yet while the view is being built.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.rounde_corner_purple));

        txt_basic_lives = (TextView) view.findViewById(R.id.txt_basic_lives);
        txt_basic_score = (TextView) view.findViewById(R.id.txt_basic_score);

        txt_medium_lives = (TextView) view.findViewById(R.id.txt_medium_lives);
        txt_medium_score = (TextView) view.findViewById(R.id.txt_medium_score);

        txt_hard_lives = (TextView) view.findViewById(R.id.txt_hard_lives);
        txt_hard_score = (TextView) view.findViewById(R.id.txt_hard_score);

        btn_basic_get = (TextView) view.findViewById(R.id.btn_basic_get);
        btn_medium_get = (TextView) view.findViewById(R.id.btn_medium_get);
        btn_hard_get = (TextView) view.findViewById(R.id.btn_hard_get);

        reward_Coins = (TextView) view.findViewById(R.id.reward_Coins);
        btn_ok = (TextView) view.findViewById(R.id.btn_ok);

        img_basic = (ImageView) view.findViewById(R.id.img_basic);
        img_medium = (ImageView) view.findViewById(R.id.img_medium);
        img_hard = (ImageView) view.findViewById(R.id.img_hard);

        share_basic = (LinearLayout) view.findViewById(R.id.share_basic);
        share_medium = (LinearLayout) view.findViewById(R.id.share_medium);
        share_hard = (LinearLayout) view.findViewById(R.id.share_hard);

        video_basic = (LinearLayout) view.findViewById(R.id.video_basic);
        video_medium = (LinearLayout) view.findViewById(R.id.video_medium);
        video_hard = (LinearLayout) view.findViewById(R.id.video_hard);

        // One animation object drives all three images; setFillAfter keeps each image in its final
        // rotated state.
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate);
        shake.setFillAfter(true);
        img_basic.startAnimation(shake);
        img_medium.startAnimation(shake);
        img_hard.startAnimation(shake);

        // High scores, lives and the rewards total all come from this one private file, with 0
        // when a key is absent.
        sharedPreferences = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        basic_score = sharedPreferences.getInt("Level1HighScore", 0);
        medium_score = sharedPreferences.getInt("Level2HighScore", 0);
        hard_score = sharedPreferences.getInt("Level3HighScore", 0);

        // Points at the same file as sharedPreferences, so reads through either field see the same
        // values; the video reward writes through this one.
        lives = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
        basic_life = sharedPreferences.getInt("Level1Lives", 0);
        medium_life = sharedPreferences.getInt("Level2Lives", 0);
        hard_life = sharedPreferences.getInt("Level3Lives", 0);

        // A single editor is shared by all three buy handlers, and each handler's apply writes
        // that handler's two puts together.
        editor = sharedPreferences.edit();
        txt_basic_score.setText("Coins : " + basic_score);
        txt_medium_score.setText("Coins : " + medium_score);
        txt_hard_score.setText("Coins : " + hard_score);

        txt_basic_lives.setText("Lives : " + basic_life);
        txt_medium_lives.setText("Lives : " + medium_life);
        txt_hard_lives.setText("Lives : " + hard_life);

        // Only displayed; nothing in this dialog changes the REWARDS value.
        int coin_total = sharedPreferences.getInt("REWARDS", 0);
        reward_Coins.setText("Rewards Coins : " + coin_total);

        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");

        // Use an activity context to get the rewarded video instance.
        mAds = MobileAds.getRewardedVideoAdInstance(mActivity);
        mAds.setRewardedVideoAdListener(this);
        // Starts loading right away so that an ad may already be ready when a video button is
        // tapped.
        loadRewardedVideoAd();

        // Shared by the three buy buttons to animate the lives label after a purchase.
        an = AnimationUtils.loadAnimation(mActivity, R.anim.sretch_textview);
        btn_basic_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Buys a life for 50 coins. Example: 120 coins and 2 lives become 70 coins and 3
                // lives, both stored by one apply; with 49 coins only the toast appears and
                // nothing is stored.
                if (basic_score >= 50) {

                    basic_score -= 50;
                    basic_life++;

                    editor.putInt("Level1Lives", basic_life);
                    editor.putInt("Level1HighScore", basic_score);
                    editor.apply();

                    txt_basic_lives.startAnimation(an);
                    txt_basic_score.setText("Coins : " + basic_score);
                    txt_basic_lives.setText("Lives : " + basic_life);
                } else {

                    Toast.makeText(mActivity, "No sufficient coins available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same purchase rule as level 1, using the Level2 keys and labels.
        btn_medium_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (medium_score >= 50) {
                    medium_score -= 50;
                    medium_life++;

                    editor.putInt("Level2Lives", medium_life);
                    editor.putInt("Level2HighScore", medium_score);
                    editor.apply();

                    txt_medium_lives.startAnimation(an);
                    txt_medium_score.setText("Coins : " + medium_score);
                    txt_medium_lives.setText("Lives : " + medium_life);
                } else {

                    Toast.makeText(mActivity, "No sufficient coins available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Same purchase rule as level 1, using the Level3 keys and labels.
        btn_hard_get.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (hard_score >= 50) {
                    hard_score -= 50;
                    hard_life++;

                    editor.putInt("Level3Lives", hard_life);
                    editor.putInt("Level3HighScore", hard_score);
                    editor.apply();

                    txt_hard_lives.startAnimation(an);
                    txt_hard_score.setText("Coins : " + hard_score);
                    txt_hard_lives.setText("Lives : " + hard_life);
                } else {

                    Toast.makeText(mActivity, "No sufficient coins available", Toast.LENGTH_SHORT).show();
                }
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Passes the level number (1, 2 or 3) to the home screen fragment's share dialog, then
        // closes this dialog.
        share_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeScreenFragment.shareDialog(1);
                dismiss();
            }
        });

        share_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeScreenFragment.shareDialog(2);
                dismiss();
            }
        });

        share_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                homeScreenFragment.shareDialog(3);
                dismiss();
            }
        });

        // Records the level before the ad is scheduled, since the reward callback reads
        // level_active; the dialog closes at once while the ad shows a second later.
        video_basic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                level_active = 1;
                startVideoAd();
                dismiss();
            }
        });

        video_medium.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                level_active = 2;
                startVideoAd();
                dismiss();
            }
        });

        video_hard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                level_active = 3;
                startVideoAd();
                dismiss();
            }
        });

        return view;
    }

    /**
     * Waits 1000 ms, then shows the ad only if it has loaded; if it has not, nothing is shown and
     * no reward follows.
     */
    private void startVideoAd() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mAds.isLoaded()) {
                    mAds.show();
                }
            }
        }, 1000);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No dialog exists when the fragment is shown embedded rather than as a dialog, so there
        // is no window to size.
        if (getDialog() == null) {
            return;
        }
        // Leaves 100 px of screen width unused, for example 1080 px wide becomes 980 px; the
        // height wraps its content.
        int dialogWidth = getResources().getDisplayMetrics().widthPixels - 100;

        getDialog().getWindow().setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * The ad unit id comes from the rewarded_ads string resource.
     */
    private void loadRewardedVideoAd() {
        String ads = mActivity.getResources().getString(R.string.rewarded_ads);
        mAds.loadAd(ads, new AdRequest.Builder().build());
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

    /**
     * Requests a fresh ad after each close so the next video tap can find one loaded.
     */
    @Override
    public void onRewardedVideoAdClosed() {
        loadRewardedVideoAd();
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // Also requests the next ad as soon as a reward is granted.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        // Also requests the next ad when the user leaves the app from the ad.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int i) {
        // Requests again at once after a failed load.
        loadRewardedVideoAd();
    }

    @Override
    public void onRewardedVideoCompleted() {
        // Releases the ad instance before the reward is written.
        mAds.destroy(mActivity);

        // Reads the stored lives rather than the fields, so lives bought earlier in the dialog are
        // counted. Example: Level2Lives of 3 with level_active 2 becomes 8; any other level_active
        // value stores nothing. The host activity must be a BaseActivity for the notification
        // casts.
        editor = lives.edit();

        if (level_active == 1) {
            int get_life = lives.getInt("Level1Lives", 0);
            get_life += 5;
            editor.putInt("Level1Lives", get_life);
            ((BaseActivity) mActivity).livesUpdatedDialog(1);
        } else if (level_active == 2) {
            int get_life = lives.getInt("Level2Lives", 0);
            get_life += 5;
            editor.putInt("Level2Lives", get_life);
            ((BaseActivity) mActivity).livesUpdatedDialog(2);
        } else if (level_active == 3) {
            int get_life = lives.getInt("Level3Lives", 0);
            get_life += 5;
            editor.putInt("Level3Lives", get_life);
            ((BaseActivity) mActivity).livesUpdatedDialog(3);
        }

        editor.apply();
    }
}

/*
 * Runs the level-select screen. A tap on one of the three level labels plays a shared stretch
 * animation, and when the animation ends, the stored lives for that level decide what happens
 * next: either a GameFragment opens for level 1, 2 or 3, or a dialog offers more lives. Lives are
 * kept in the "MyPrefs" preferences under Level1Lives to Level3Lives. The dialog either starts
 * FBLoginActivity, whose result returns through processFinish, or shows a rewarded video whose
 * completion calls incrementLives. onAttach must run before onCreateView, because every step reads
 * mActivity.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

public class LevelFragment extends Fragment implements FBLoginActivity.FacebookResponse, Animation.AnimationListener, View.OnClickListener {

    TextView basic, medium, hard;
    ImageView l_settings, l_sharing, l_aboutus, moreApp;
    Button l_htp;
    Animation stretchAnim, fadeInAnim;
    Activity mActivity;

    /**
     * Records which level label started stretchAnim. The three labels share one Animation object,
     * so onAnimationEnd reads this to know which level to open; while it is empty, no branch there
     * matches.
     */
    String animIndi = "";
    SharedPreferences lives;
    SharedPreferences.Editor editor,highScoreEditor;
    /**
     * Set by newInstance and handed to FBLoginActivity in shareDialog. shareDialog, incrementLives
     * and processFinish all read and write level through this static instance, so the level chosen
     * in the dialog is still there when lives are granted.
     */
    public static LevelFragment fragment;
    Dialog dialog;
    int incrementLives;
    Game game;
    /**
     * Level, 1 to 3, whose lives ran out. Written by shareDialog on the static fragment and read
     * back when lives are granted.
     */
    int level;
    /**
     * Also stores the new instance in the static fragment field, so each call replaces the
     * instance the callbacks use.
     */
    public static LevelFragment newInstance() {
        fragment = new LevelFragment();
        return fragment;
    }
    private RewardedVideoAd mAds;
    public LevelFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.level_fragment, container, false);
        // Clears the keep-screen-on window flag so the display may sleep again on this screen.
        mActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        basic = (TextView) view.findViewById(R.id.basic);
        medium = (TextView) view.findViewById(R.id.medium);
        hard = (TextView) view.findViewById(R.id.hard);
        l_htp = (Button) view.findViewById(R.id.level_howtoplay);
        l_settings = (ImageView) view.findViewById(R.id.level_settings);
        l_sharing = (ImageView) view.findViewById(R.id.level_sharing);
        l_aboutus = (ImageView) view.findViewById(R.id.level_about_us);
        moreApp=(ImageButton)view.findViewById(R.id.moreApp);

        // The same preferences file that SplashScreen seeds on first launch, so the lives counts
        // read here start from those values.
        lives = mActivity.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

        stretchAnim = AnimationUtils.loadAnimation(mActivity, R.anim.sretch_textview);
        fadeInAnim = AnimationUtils.loadAnimation(mActivity, R.anim.fadein_textview);

        // Initialize the Mobile Ads SDK.
        MobileAds.initialize(mActivity, "ca-app-pub-0000000000000000~0000000000");
        mAds = MobileAds.getRewardedVideoAdInstance(mActivity);
        mAds.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewarded(RewardItem rewardItem) {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                // Loads the next ad as soon as one closes, so a later tap on the video button has
                // one ready.
                loadRewardedVideoAd();
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int i) {
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdLoaded() { }

            @Override
            public void onRewardedVideoAdOpened() {

            }

            @Override
            public void onRewardedVideoStarted() {

            }


            @Override
            public void onRewardedVideoCompleted() {

                // The grant happens only here, on completion; onRewarded does nothing.
                incrementLives();
            }
        });
          // First load, so an ad may be ready before the dialog's video button is tapped.
          loadRewardedVideoAd();

        // This fragment listens to both animations, and onAnimationEnd does the level launch.
        stretchAnim.setAnimationListener(this);
        fadeInAnim.setAnimationListener(this);

        l_htp.setOnClickListener(this);
        l_settings.setOnClickListener(this);
        l_sharing.setOnClickListener(this);
        l_aboutus.setOnClickListener(this);

        basic.setOnClickListener(this);
        medium.setOnClickListener(this);
        hard.setOnClickListener(this);
        moreApp.setOnClickListener(this);

        return view;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    /**
     * The ad serves every video tap while this screen shows, reloading as each one closes, and is
     * destroyed when the screen goes.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mAds.destroy(mActivity);
    }


    private void loadRewardedVideoAd() {
        // The ad unit id comes from the rewarded_ads string resource, and each call starts a new
        // load with an empty request.
        String rewardedAdId = getResources().getString(R.string.rewarded_ads);
        mAds.loadAd(rewardedAdId, new AdRequest.Builder().build());
    }

    public void showDialog(Game game) {
        this.game = game;
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    private void startVideoAd() {

        // When no ad has finished loading, nothing is shown and no lives are granted.
        if (mAds.isLoaded()) {
            mAds.show();
        }


    }

    /**
     * Adds five lives to the stored count for the level held on the static fragment, then asks
     * BaseActivity to announce it. For example, 0 becomes 5 and 2 becomes 7. For a level outside 1
     * to 3 no key is put, but apply still runs on the empty edit.
     */
    public void incrementLives() {

        highScoreEditor = ((BaseActivity)mActivity).high_score.edit();
        editor = lives.edit();
        if(fragment.level == 1){
            // A missing key counts as 0 here, so the first grant yields 5.
            int a = lives.getInt("Level1Lives", 0);
            a = a + 5;
            editor.putInt("Level1Lives",a);
            ((BaseActivity)mActivity).livesUpdatedDialog(1);
        }
        else if(fragment.level==2){
            int a = lives.getInt("Level2Lives", 0);
            a = a+5;
            editor.putInt("Level2Lives",a);
            ((BaseActivity)mActivity).livesUpdatedDialog(2);
        }
        else if(fragment.level == 3){
            int a = lives.getInt("Level3Lives", 0);
            a = a + 5;
            editor.putInt("Level3Lives",a);
            ((BaseActivity)mActivity).livesUpdatedDialog(3);
        }
        editor.apply();
    }

    /**
     * Builds the out-of-lives dialog, which offers three ways out: share, watch a video or cancel.
     * It stores the level on the static fragment first, because both the share result and the
     * video reward read it from there later.
     */
    public void shareDialog(int level){

        dialog = new Dialog(mActivity);

        // The title feature must be requested before setContentView adds the layout; Android
        // throws if content is already present.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawableResource(R.drawable.round);
        // Back and outside taps don't close it, so only the three buttons can.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.fb_share_dialog);

        TextView share = (TextView) dialog.findViewById(R.id.fb_share);
        TextView cancel = (TextView) dialog.findViewById(R.id.fb_cancel);
        TextView msgTV = (TextView) dialog.findViewById(R.id.textview_msg);
        TextView videoAd=(TextView)dialog.findViewById(R.id.watch_video);
        fragment.level = level;
        if(level == 1){
            msgTV.setText("You have lost your all lives from Basic level. Click share to earn more lives");
        }
        else if(level == 2){
            msgTV.setText("You have lost your all lives from Medium level. Click share to earn more lives");
        }
        else if(level == 3){
            msgTV.setText("You have lost your all lives from Hard level. Click share to earn more lives");
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without a network, the dialog stays up and only a toast appears.
                if (((BaseActivity)mActivity).isNetworkAvailable()) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    // Hands the static instance to FBLoginActivity so the share result can come
                    // back through processFinish.
                    FBLoginActivity.fragment = fragment;
                    Intent intent = new Intent(mActivity, FBLoginActivity.class);
                    startActivity(intent);
                } else {
                    Toast.makeText(mActivity.getApplicationContext(), "No internet connection", Toast.LENGTH_LONG).show();
                }
            }
        });
        videoAd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // The dialog is already closed at this point, whether or not an ad is ready.
                startVideoAd();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                // Replaces the screen with a new LevelFragment, which rebuilds the views and
                // starts a new ad load.
                getFragmentManager().beginTransaction().replace(R.id.container, new LevelFragment()).commit();
            }
        });
        dialog.show();
    }
    @Override
    public void processFinish(int result) {
        Log.d("levellives", " level no after sharing " + fragment.level);
        if(result == 1) {
            editor = lives.edit();
            if(fragment.level == 1){
                editor.putInt("Level1Lives",5);
                ((BaseActivity)mActivity).livesUpdatedDialog(1);
            }
            else if(fragment.level==2){
                editor.putInt("Level2Lives",5);
                ((BaseActivity)mActivity).livesUpdatedDialog(2);
            }
            else if(fragment.level == 3){
                editor.putInt("Level3Lives",5);
                ((BaseActivity)mActivity).livesUpdatedDialog(3);
            }
            // Also closes the dialog if it is still showing when the result arrives.
            if(dialog != null && dialog.isShowing()){
                dialog.dismiss();
            }
            editor.apply();
        }
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {


        if (animIndi.equalsIgnoreCase("basic")) {
            basic.setAnimation(null);

            // A missing key defaults to 1 here, so it counts as having lives and the game starts;
            // only a stored 0 or below leads to the dialog.
            if (lives.getInt("Level1Lives", 1) > 0) {
                Log.d("levellives", "in a game");
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                // The level number passed to GameFragment is the same 1 to 3 used in the
                // preference keys and in shareDialog.
                Fragment fragment = GameFragment.newInstance(1);
                ft.replace(R.id.container, fragment);
                ft.commit();
            } else {
                Log.d("levellives", "shown dialog");
                 shareDialog(1);
            }
        } else if (animIndi.equalsIgnoreCase("medium")) {
            medium.setAnimation(null);
            Log.d("mediumlives", " " + lives.getInt("Level2Lives", -1));
            if (lives.getInt("Level2Lives", 1) > 0) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment fragment = GameFragment.newInstance(2);
                ft.replace(R.id.container, fragment);
                ft.commit();
            } else {
                shareDialog(2);
            }
        } else if (animIndi.equalsIgnoreCase("hard")) {
            hard.setAnimation(null);
            if (lives.getInt("Level3Lives", 1) > 0) {
                FragmentTransaction ft = getFragmentManager().beginTransaction();
                Fragment fragment = GameFragment.newInstance(3);
                ft.replace(R.id.container, fragment);
                ft.commit();
            } else {
                shareDialog(3);
            }
        }

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onClick(View v) {
        // Level labels only start the animation and record the level, and the launch waits for
        // onAnimationEnd. The other buttons hand off to BaseActivity or open MoreAppsActivity at
        // once.
        switch (v.getId()) {
            case R.id.basic:
                basic.startAnimation(stretchAnim);
                animIndi = "basic";
                // Uses -1 as the default so that a missing key shows up apart from a stored 0.
                Log.d("levellives", " level 1 " + lives.getInt("Level1Lives", -1));
                break;
            case R.id.medium:
                medium.startAnimation(stretchAnim);
                animIndi = "medium";
                Log.d("levellives", " level 2 " + lives.getInt("Level2Lives", -1));
                break;
            case R.id.hard:
                hard.startAnimation(stretchAnim);
                animIndi = "hard";
                Log.d("levellives", " level 3 " + lives.getInt("Level3Lives", -1));
                break;
            case R.id.level_settings:

                ((BaseActivity) mActivity).callSetting();
                break;
            case R.id.level_sharing:
                ((BaseActivity) mActivity).callSharing();
                break;
            case R.id.level_about_us:
                ((BaseActivity) mActivity).callAboutUs(2);
                break;
            case R.id.level_howtoplay:
                ((BaseActivity) mActivity).callHowToPlay(2);
                break;
            case R.id.moreApp:
                startActivity(new Intent(mActivity, MoreAppsActivity.class));
                break;

        }
    }

}

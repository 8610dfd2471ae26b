package com.miravex.hitme;

import android.app.AlarmManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adefruandta.spinningwheel.SpinningWheelView;
import com.luolc.emojirain.EmojiRainLayout;

import java.util.concurrent.TimeUnit;

/**
 * Spin wheel that pays points only on the very first spin or once reward_interval has passed since
 * "last_spin"; otherwise it shows a countdown.
 */
public class DailyRewards extends AppCompatActivity implements SpinningWheelView.OnRotationListener {
    private TextView dailyrewardsmsg, timermsg;
    private SpinningWheelView wheelView;
    private Button btn_rotate;
    private boolean mtimerrunning;
    private SharedPreferences spref;
    private ImageView rewardcoins, imagecoins;
    private EmojiRainLayout mContainer;
    private AlarmManager alarmManager;
    int points;
    /*Editors used to put values in the shared preferences */
    SharedPreferences.Editor editor, editor1;
    SharedPreferences timepref;
    String rewardtime;
    int rewardpoint;
    CountDownTimer countDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * Reward Activity text view and wheel view Declaration
         * */
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_rewards);

        dailyrewardsmsg = (TextView) findViewById(R.id.txt_rewardmsg);
        timermsg = (TextView) findViewById(R.id.txt_rewardtimer);
        rewardcoins = (ImageView) findViewById(R.id.reward_coins);

        wheelView = (SpinningWheelView) findViewById(R.id.wheel);
        btn_rotate = (Button) findViewById(R.id.rotate);
        // Every entry of R.array.spin_array must be integer text, because onStopRotation parses
        // the selected entry with parseInt.
        wheelView.setItems(R.array.spin_array);

        wheelView.setOnRotationListener(this);

        mContainer = (EmojiRainLayout) findViewById(R.id.emoji_container);

        btn_rotate.setVisibility(View.VISIBLE);

        /**
         * Set OnclickListener to rotate button it's wheelview method for rotate the wheel
         * */
        btn_rotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                wheelView.rotate(50, 2000, 20);
            }
        });
        /**
         * Disable the wheel view
         * */
        wheelView.setEnabled(false);
    }

    /**
     * Get the value when the wheel view stops and set it as the reward points
     * */
    @Override
    public void onStopRotation(Object val) {
        // Eligibility is checked only after the wheel stops, so the wheel turns even when the
        // reward is then refused.
        rewardpoint = Integer.parseInt(String.valueOf(val));
        getLastSpin();
    }

    /**
     * Stores the spin time, adds the won points to the stored "RewardPoints" and,
     * after a delay, shows the message and adds them to "REWARDS" as well.
     */
    public void giverewards() {
        /**
         * Sharedprefrence used to store and get the value from its Sharefprefrence file
         * */
        spref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        // The spin time is saved before points are added. commit is synchronous, so the next
        // getLastSpin already sees it.
        long timeStamp = System.currentTimeMillis();
        /**
         * Store the timestamp in shared preferences with "last_spin" key
         * */
        SharedPreferences.Editor spinEditor = spref.edit();
        spinEditor.putLong("last_spin", timeStamp);
        spinEditor.commit();
        SharedPreferences getbefpoints;
        getbefpoints = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        int bef_rewardpoint = getbefpoints.getInt("RewardPoints", 0);
        /**
         * *Get the RewardPoints value from shared prefrence then add it to the currevnt point
         * */
        points = bef_rewardpoint + rewardpoint;
        // "RewardPoints" grows immediately, e.g. 30 stored + 20 won = 50. "REWARDS" gets the same
        // amount 2000 ms later.
        editor1 = getbefpoints.edit();
        editor1.putInt("RewardPoints", points);
        editor1.commit();


        // rewardpoint is read when the runnable runs, not when it is posted.
        new Handler().postDelayed(
                /**
                 * Show the reward and add it to the stored "REWARDS" value
                 * */
                new Runnable() {
                    @Override
                    public void run() {
                        dailyrewardsmsg.setText("Congratulations!! You have Collected " + rewardpoint + " Points");
                        SharedPreferences userDetails = getSharedPreferences("MyPrefs", MODE_PRIVATE);
                        SharedPreferences.Editor edit = userDetails.edit();
                        int points = userDetails.getInt("REWARDS", 0);
                        edit.putInt("REWARDS", points + rewardpoint);
                        edit.apply();
                        Log.d("TAG", String.valueOf(userDetails.getInt("REWARDS", 0)));

                    }
                }, 2000);

        coinsFall();
    }

    /**
     * Gives the reward on the first spin or when the interval has passed,
     * otherwise disables the button and starts the countdown.
     */
    public void getLastSpin() {
        spref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long lastSpinTimeStamp = spref.getLong("last_spin", 0);
        // 0 is the default for a missing key, meaning no spin was ever recorded. Only this
        // first-spin branch disables the button after paying.
        if (lastSpinTimeStamp == 0) {
            giverewards();
            btn_rotate.setEnabled(false);
        } else {
            if (checkRewardStatus()) {
                giverewards();
            } else {
                btn_rotate.setEnabled(false);
                dailyrewardsmsg.setText("Your Daily Rewards is Over");
                startCountDownTimer();
            }

        }
    }


    /**
     * checkRewardStatus checks whether the reward interval has passed since the last spin
     */
    public boolean checkRewardStatus() {
        long rewardInterval = Constants.reward_interval;
        spref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long lastSpinTimeStamp = spref.getLong("last_spin", 0);
        // Strictly greater: a spin exactly one interval later is refused. If the clock moved
        // backwards, the difference is negative and the spin is refused.
        boolean eligible = findDifference(System.currentTimeMillis(), lastSpinTimeStamp) > rewardInterval;

        return eligible;

    }

    /**
     * Method startCountDownTimer shows the time left until the next reward
     */


    public void startCountDownTimer() {

        /**
         * Text view Declaration for Days hours Min Sec
         * */
        TextView screendays = (TextView) findViewById(R.id.days);
        TextView screenhours = (TextView) findViewById(R.id.hours);
        TextView screenmins = (TextView) findViewById(R.id.minutes);
        TextView screensec = (TextView) findViewById(R.id.seconds);
        spref = getSharedPreferences("MyPrefs", MODE_PRIVATE);
        long lastSpinTimeStamp = spref.getLong("last_spin", 0);
        // Reached only when not eligible, so timer lies between 0 and reward_interval. E.g. last
        // spin 40 minutes ago gives 20 minutes left.
        long finish = Constants.reward_interval + lastSpinTimeStamp;
        long mili = System.currentTimeMillis();

        long timer = finish - mili;

        countDownTimer = new CountDownTimer(timer, 1000) {

            public void onTick(long millisUntilFinished) {

                screendays.setText("" + TimeUnit.HOURS.toDays(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)));
                screendays.setText("Next Reward after:");
                // Splits the remainder into fields, e.g. 3725000 ms shows 1 h, 2 min, 5 s.
                screenhours.setText((TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                        - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + "  :");

                screenmins.setText((TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + "  :");

                screensec.setText(TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)) + " ");

            }

            // Re-enables spinning, and the message says the rewards can be had again.
            public void onFinish() {
                timermsg.setText("Timer is Completed. Grab Your Rewards Now..");
                screenhours.setVisibility(View.GONE);
                screendays.setVisibility(View.GONE);
                screenmins.setVisibility(View.GONE);
                screensec.setVisibility(View.GONE);
                btn_rotate.setVisibility(View.VISIBLE);
                btn_rotate.setEnabled(true);
                btn_rotate.setText("SPIN TO WIN");
                dailyrewardsmsg.setText("Your Daily Rewards is Ready");
            }

        }.start();
        mtimerrunning = true;
    }


    /**
     * Queues four copies of the coin image, stops any rain in progress, sets the timing, then
     * starts dropping again.
     */
    private void coinsFall() {

        mContainer.addEmoji(R.drawable.coins);
        mContainer.addEmoji(R.drawable.coins);
        mContainer.addEmoji(R.drawable.coins);
        mContainer.addEmoji(R.drawable.coins);
        mContainer.stopDropping();
        mContainer.setDuration(1500);
        mContainer.setDropDuration(1000);
        mContainer.setPer(4);
        mContainer.setDropFrequency(100);
        mContainer.startDropping();

    }


    @Override
    public void onRotation() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A countdown still running stops with the screen.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * findDifference returns the difference between two timestamps
     */
    public long findDifference(long date1, long date2) {
        // Order matters: date1 minus date2 in milliseconds, with no absolute value.
        return date1 - date2;
    }

}

/*
 * Shows the splash layout for one second and then opens BaseActivity, unless a ball_hit link or a
 * baseactivity host has already opened it. On first launch, guarded by the isAppInstalled flag, it
 * schedules a repeating AlarmReceiver broadcast and seeds lives and high scores for the three
 * levels in "MyPrefs". It also logs a Base64 SHA digest of each signing certificate of the
 * package.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;

import com.miravex.hitme.notification.AlarmReceiver;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

public class SplashScreen extends Activity{
    Intent intent=null;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        intent=getIntent();
        if(intent!=null){
            Uri uri=intent.getData();
            if(uri!=null) {
                // A match on either the scheme or the host is enough. Reassigning intent here is
                // what the delayed task checks so it does not open BaseActivity a second time.
                if (uri.getScheme().equals("ball_hit") || uri.getHost().equals("baseactivity")) {
                    intent = new Intent(SplashScreen.this, BaseActivity.class);
                    startActivity(intent);
                }
            }
        }
        sharedPreferences=getSharedPreferences("MyPrefs",MODE_PRIVATE);
        // False when the key is absent, so the block below runs once; the flag set inside it skips
        // the block on later launches.
        boolean firstInstall=sharedPreferences.getBoolean("isAppInstalled",false);
        if(firstInstall==false){
            //initiate alarm service for notification
            Intent alarmIntent = new Intent(this, AlarmReceiver.class);
            PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
            AlarmManager alarmMgr= (AlarmManager) this.getSystemService(Context.ALARM_SERVICE);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(System.currentTimeMillis());
            // repeats every five hours
            alarmMgr.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), 18000000L, pendingIntent);
            editor=sharedPreferences.edit();
            // Each level starts with the lives from Constants and a high score of 0; LevelFragment
            // reads and updates these lives keys.
            editor.putInt("Level1Lives", Constants.basicMediumLives);
            editor.putInt("Level1HighScore", 0);
            editor.putInt("Level2Lives", Constants.basicMediumLives);
            editor.putInt("Level2HighScore", 0);
            editor.putInt("Level3Lives", Constants.hardLives);
            editor.putInt("Level3HighScore", 0);
            editor.putBoolean("isAppInstalled",true);
            editor.apply();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

            /* Open BaseActivity once the splash delay has passed, unless a link already opened it. */
                Intent mainIntent = new Intent();
                mainIntent.setClass(SplashScreen.this, BaseActivity.class);
                if (intent == getIntent()) SplashScreen.this.startActivity(mainIntent);
                // The splash finishes in both cases, so it is not left on the back stack.
                SplashScreen.this.finish();
            }
        }, 1000);


        KeyHash();


    }

    /**
     * Logs one line per signature. A missing package or digest algorithm is caught, and nothing is
     * logged then.
     */
    public void KeyHash() {

        try {
            PackageInfo info = getPackageManager().getPackageInfo("com.miravex.hitme", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {

                // On standard Java providers, "SHA" names SHA-1.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());

                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));

            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }

    }
}

/*
 * Checks what the launcher path sets up. First launch seeds five lives and a zero high score for
 * each of the three levels, marks the app installed, schedules a repeating wakeup alarm aimed at
 * AlarmReceiver, and shows home. The other tests open the splash through its deep link, fire the
 * alarm's pending intent to get the reminder notification, and block the network to see the store
 * version check log a null version.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.miravex.hitme.notification.AlarmReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

public class LaunchTest extends AppHost {

    private static ShadowAlarmManager alarms() {
        return shadowOf((AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE));
    }

    @Test
    public void firstLaunchSeedsLivesSetsTheReminderAndShowsHome() {
        BaseActivity activity = launch();
        assertTrue(shown(activity) instanceof HomeScreenFragment);
        for (int level = 1; level <= 3; level++) {
            // The -1 defaults make a missing key fail instead of passing as 0.
            assertEquals(5, prefs().getInt("Level" + level + "Lives", -1));
            assertEquals(0, prefs().getInt("Level" + level + "HighScore", -1));
        }
        assertTrue(prefs().getBoolean("isAppInstalled", false));
        // peekNextScheduledAlarm reads the alarm without removing it, and its interval is compared
        // in milliseconds.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().peekNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(18000000L, alarm.getIntervalMs());
        assertEquals(AlarmReceiver.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void secondLaunchByTheLinkOpensBaseActivityAndKeepsChangedLives() {
        launch();
        // Changed values are written before the second launch, so any reseeding would overwrite
        // them and fail the checks below.
        prefs().edit().putInt("Level1Lives", 2).putInt("Level3HighScore", 7).commit();

        Activity splash = splash(new Intent(Intent.ACTION_VIEW, Uri.parse("ball_hit://baseactivity")));
        // With the deep link, the splash starts BaseActivity at once, before any clock has run.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(BaseActivity.class.getName(), next.getComponent().getClassName());
        idle(1100);
        // After the splash delay nothing more is started, so the link path does not also run the
        // timed start.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(splash.isFinishing());
        assertEquals(2, prefs().getInt("Level1Lives", -1));
        assertEquals(7, prefs().getInt("Level3HighScore", -1));
        // Level2Lives was never changed and keeps its seeded 5.
        assertEquals(5, prefs().getInt("Level2Lives", -1));
    }

    @Test
    public void reminderAlarmPostsANotificationThatOpensTheGame() throws Exception {
        launch();
        // getNextScheduledAlarm removes the alarm from the shadow's list, and sending its
        // operation delivers the broadcast to AlarmReceiver.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms().getNextScheduledAlarm();
        alarm.operation.send();
        idle(100);

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) relies on the reminder being the only notification posted.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertTrue(shadowOf(n.contentIntent).isActivityIntent());
        assertEquals(SplashScreen.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void storeVersionCheckReadsTheInstalledVersionAndComparesNothingOffline() {
        // The host has no way out: every connection is refused at once.
        System.setProperty("https.proxyHost", "127.0.0.1");
        // The proxy settings apply to HTTPS connections made in this JVM, so the background store
        // read fails quickly.
        System.setProperty("https.proxyPort", "9");
        try {
            BaseActivity activity = launch();
            // Polls for up to 200 rounds of about 30 ms (20 ms asleep plus 10 ms of clock), about
            // 6 s in all, until at least two lines are logged under the update tag.
            for (int i = 0; i < 200 && ShadowLog.getLogsForTag("update").size() < 2; i++) {
                sleep(20);
                idle(10);
            }
            // The installed version must still have been read even though the store read failed.
            assertEquals("6.9", activity.currentVersion);
            assertFalse(ShadowLog.getLogsForTag("update").isEmpty());
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("update")) {
                // A null store version: the read failed and nothing was compared.
                assertTrue(item.msg, item.msg.endsWith("playstore version null"));
            }
            assertTrue(activity.getFragmentManager().findFragmentById(R.id.container) instanceof HomeScreenFragment);
        } finally {
            // Clearing the properties in finally keeps later tests in the same JVM from inheriting
            // the blocking proxy.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
    }
}

/*
 * Exercises the daily rewards screen opened from home. A spin stores the picked points under
 * RewardPoints and a coin rain fills a container. The REWARDS entry and the message follow about
 * two seconds later. A second spin inside the reward interval is refused and disables the button.
 * Choreographer frames are paused, so animations advance only as run steps the main-looper clock.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;

public class DailyRewardsTest extends AppHost {

    /**
     * Frames come with the clock, as on a device (else the coin rain runs at once and jumps the
     * clock); the clock then runs in frame-sized steps so that no frame waits for the next step.
     */
    @Before
    public void framesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
    }

    private static void run(long millis) {
        // The clock moves in 10 ms slices, for example 200 idles for 2000 ms, so each frame
        // callback fires at its own time instead of all of them at once.
        for (long t = 0; t < millis; t += 10) {
            idle(10);
        }
    }

    private static Activity openRewards(BaseActivity activity) {
        click(shown(activity).getView(), R.id.daily_rewards);
        // The rewards screen is a separate activity, so the intent that the home tap started is
        // launched by hand.
        return start(shadowOf(activity).getNextStartedActivity());
    }

    private static String message(Activity rewards) {
        return ((TextView) rewards.findViewById(R.id.txt_rewardmsg)).getText().toString();
    }

    @Test
    public void firstSpinPaysThePickedPointsAndRainsCoins() {
        Activity rewards = openRewards(launch());
        click(rewards.getWindow().getDecorView(), R.id.rotate);
        run(2000);
        int won = prefs().getInt("RewardPoints", 0);
        // The won amount must match one entry of the spin array, compared as text.
        assertTrue(Arrays.asList(rewards.getResources().getStringArray(R.array.spin_array)).contains("" + won));
        // Two seconds in, REWARDS still reads 0. The same amount appears there only after two more
        // seconds, together with the message.
        assertEquals(0, prefs().getInt("REWARDS", 0));
        ViewGroup rain = rewards.findViewById(R.id.emoji_container);
        assertTrue(rain.getChildCount() > 0);

        run(2000);
        assertEquals(won, prefs().getInt("REWARDS", 0));
        assertEquals("Congratulations!! You have Collected " + won + " Points", message(rewards));
        run(3000);
        // Three seconds after the message, every falling coin view has been removed from the
        // container.
        assertEquals(0, rain.getChildCount());
    }

    @Test
    public void aSpinAfterTheIntervalPaysAndOneTooEarlyIsRefused() {
        BaseActivity activity = launch();
        // last_spin is set just over one reward interval in the past, so the first spin is
        // allowed. RewardPoints starts at 100, so a payout shows as a rise above it.
        prefs().edit().putLong("last_spin", System.currentTimeMillis() - Constants.reward_interval - 1000)
                .putInt("RewardPoints", 100).commit();
        Activity rewards = openRewards(activity);
        click(rewards.getWindow().getDecorView(), R.id.rotate);
        run(5000);
        int paid = prefs().getInt("RewardPoints", 0);
        assertTrue(paid > 100);

        // This second spin follows at once, inside the interval, so it is refused and the stored
        // points must stay unchanged.
        click(rewards.getWindow().getDecorView(), R.id.rotate);
        run(3000);
        assertEquals("Your Daily Rewards is Over", message(rewards));
        assertFalse(rewards.findViewById(R.id.rotate).isEnabled());
        assertEquals(paid, prefs().getInt("RewardPoints", 0));
    }
}

/*
 * Checks the settings dialog opened from the home screen. The music and vibrate switches write
 * booleans to the Sound&Vibrate preferences and hide their ban overlays. Reset asks yes or no,
 * then sets all three levels' high scores to zero, or says it was already reset when nothing is
 * stored.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Vibrator;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppHost {

    /**
     * Clicks settings on the shown fragment and returns the latest dialog's decor view, so tests
     * can find its buttons by id.
     */
    private static View openSettings(BaseActivity activity) {
        click(shown(activity).getView(), R.id.settings);
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings.isShowing());
        return settings.getWindow().getDecorView();
    }

    @Test
    public void musicAndVibrationTurnOnAndResetClearsTheHighScores() {
        BaseActivity activity = launch();
        // Non-zero scores in all three levels give reset real work to do.
        prefs().edit().putInt("Level1HighScore", 7).putInt("Level2HighScore", 3).putInt("Level3HighScore", 1).commit();
        View settings = openSettings(activity);
        SharedPreferences sound = activity.getSharedPreferences("Sound&Vibrate", Context.MODE_PRIVATE);

        // ban_music visible means music starts off; one tap turns it on and hides the overlay.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ban_music).getVisibility());
        click(settings, R.id.music);
        assertTrue(sound.getBoolean("Music", false));
        assertEquals(View.GONE, settings.findViewById(R.id.ban_music).getVisibility());

        click(settings, R.id.vibrate);
        assertTrue(sound.getBoolean("Vibrate", false));
        assertEquals(View.GONE, settings.findViewById(R.id.ban_vibrate).getVisibility());
        // Turning vibration on also buzzes once for 500 ms, as Robolectric's vibrator shadow
        // records.
        assertEquals(500, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());

        click(settings, R.id.reset);
        // The first reset tap only shows the confirmation view; the scores change on yes.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.reset_view).getVisibility());
        click(settings, R.id.yes);
        assertEquals("Your score has been reset successfully",
                ((TextView) settings.findViewById(R.id.question)).getText().toString());
        // A default of -1 tells a key stored as 0 apart from a missing one, so reset must store 0.
        assertEquals(0, prefs().getInt("Level1HighScore", -1));
        assertEquals(0, prefs().getInt("Level2HighScore", -1));
        assertEquals(0, prefs().getInt("Level3HighScore", -1));
    }

    @Test
    public void resetWithNothingToResetSaysSo() {
        View settings = openSettings(launch());
        click(settings, R.id.reset);
        click(settings, R.id.yes);
        assertTrue(((TextView) settings.findViewById(R.id.question)).getText().toString()
                .startsWith("You already reset this app"));
    }
}

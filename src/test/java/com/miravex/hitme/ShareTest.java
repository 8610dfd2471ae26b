/*
 * Checks the home screen's share button. It shows an alert with the app name and a download text
 * built from Constants.smartLink. Its positive button starts a chooser that wraps an ACTION_SEND
 * plain-text intent with the same subject and text.
 */
package com.miravex.hitme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class ShareTest extends AppHost {

    @Test
    public void shareShowsTheAppAndSendsItsTextThroughTheChooser() {
        BaseActivity activity = launch();
        // Clearing the activities started during launch makes the chooser the next one read below.
        shadowOf(activity).clearNextStartedActivities();
        click(shown(activity).getView(), R.id.share);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        String text = "BallsHit.\nIt's FREE for few days.\nDownload " + Constants.smartLink;
        assertEquals("BallsHit", shadowOf(dialog).getTitle().toString());
        assertEquals(text, shadowOf(dialog).getMessage().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(100);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("BallsHit", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
    }
}

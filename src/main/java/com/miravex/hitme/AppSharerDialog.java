/*
 * Builds a two-button alert from the "name" and "description" entries of the map it was given.
 * Share packs the same two entries into a plain-text send intent and starts it through the system
 * chooser, and Cancel only dismisses. Both values are read from the map when the dialog is built
 * and again on each tap.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

/**
 * Shows the app's name and description and shares them through the share chooser.
 */
public class AppSharerDialog extends DialogFragment {
    private HashMap<String, String> params;
    private Activity activity;

    /**
     * onCreateDialog dereferences both params and activity, so they must be set through the
     * two-argument constructor before the dialog is shown.
     */
    public AppSharerDialog() {
    }

    public AppSharerDialog(HashMap<String, String> params, Activity activity) {
        this.params = params;
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A key missing from params gives a null title or message, because HashMap.get returns
        // null for an absent key.
        return new AlertDialog.Builder(activity)
                .setTitle(params.get("name"))
                .setMessage(params.get("description"))
                .setPositiveButton("Share", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent send = new Intent(Intent.ACTION_SEND);
                        send.setType("text/plain");
                        send.putExtra(Intent.EXTRA_SUBJECT, params.get("name"));
                        send.putExtra(Intent.EXTRA_TEXT, params.get("description"));
                        // Wrapping the send intent in createChooser makes the system show the app
                        // picker on every share rather than reusing a remembered default.
                        activity.startActivity(Intent.createChooser(send, "Share via"));
                    }
                })
                .setNegativeButton("Cancel", null)
                .create();
    }
}

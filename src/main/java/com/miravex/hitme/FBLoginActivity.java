/*
 * Signs the user in to Facebook with the public_profile permission as soon as it is created, then
 * on a successful login opens a share dialog for a link built from Constants.smartLink. The
 * outcome goes back to the caller through FacebookResponse.processFinish, with 1 for posted, 2 for
 * cancelled and 3 for an error. The caller sets the static fragment or activity field before
 * starting this activity; the fragment is reported to first, the field that was used is cleared,
 * and the activity finishes after every outcome. Both the login and the share callbacks hang off
 * one callbackManager, which onActivityResult feeds.
 */
package com.miravex.hitme;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.Collection;

public class FBLoginActivity extends Activity {
    /**
     * Receives 1 on a successful post, 2 on a cancelled login or share, and 3 on an error.
     */
    public interface FacebookResponse {
        public void processFinish(int result);
    }

    /**
     * Created in LoginAndPost and fed by onActivityResult; both callbacks are registered on it.
     */
    CallbackManager callbackManager;
    /**
     * Set by the caller before starting this activity, and cleared once the result is reported.
     * The fragment takes precedence over activity; whichever is set must implement
     * FacebookResponse or the casts below throw.
     */
    public static Fragment fragment;
    /**
     * Fallback receiver, reported to only when fragment is null.
     */
    public static Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginAndPost();
    }

    /**
     * The SDK is initialized before the callback manager and LoginManager are used.
     */
    public void LoginAndPost() {

        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();
        // Both casts run before the login starts, so a receiver that does not implement
        // FacebookResponse fails here; a null field simply casts to null.
        final FacebookResponse response = (FacebookResponse) fragment;
        final FacebookResponse activityresponse = (FacebookResponse) activity;
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {

                ShareDialog shareDialog = new ShareDialog(FBLoginActivity.this);
                final FacebookCallback<Sharer.Result> shareCallback = new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        // The success toast appears only when no fragment receives the result.
                        if (fragment != null) {
                            response.processFinish(1);
                            fragment = null;
                        } else if (activity != null) {
                            activityresponse.processFinish(1);
                            activity = null;
                            Toast.makeText(getApplicationContext(), "Posted successfully", Toast.LENGTH_LONG).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Posted successfully", Toast.LENGTH_LONG).show();
                        }
                        FBLoginActivity.this.finish();
                    }

                    @Override
                    public void onCancel() {
                        if (fragment != null) {
                            response.processFinish(2);
                            fragment = null;
                        } else if (activity != null) {
                            activityresponse.processFinish(2);
                            activity = null;
                        }
                        // A cancelled share shows no toast, unlike a cancelled login.
                        FBLoginActivity.this.finish();
                    }

                    // Like success and cancel, this clears the caller's reference and closes the
                    // activity.
                    @Override
                    public void onError(FacebookException error) {
                        Toast.makeText(FBLoginActivity.this, "Facebook error occurred", Toast.LENGTH_LONG).show();
                        if (fragment != null) {
                            response.processFinish(3);
                            fragment = null;
                        } else if (activity != null) {
                            activityresponse.processFinish(3);
                            activity = null;
                        }
                        Log.d("FACEBOOKERR", ": " + error);
                        FBLoginActivity.this.finish();
                    }
                };
                // Registered on the same callbackManager, so the share dialog's result also comes
                // through onActivityResult.
                shareDialog.registerCallback(callbackManager, shareCallback);

                // If the share dialog cannot be shown, no callback fires, so it is reported as a
                // share error: the caller is told and the activity closes.
                if (ShareDialog.canShow(ShareLinkContent.class)) {
                    // The title and description are fixed text; the description and URL both carry
                    // Constants.smartLink.
                    ShareLinkContent linkContent = new ShareLinkContent.Builder()
                            .setContentTitle("Balls Hit")
                            .setContentDescription(
                                    "BallsHit.\nIt's FREE for few days.\nDownload " + Constants.smartLink)
                            .setContentUrl(Uri.parse(Constants.smartLink))
                            .build();
                    shareDialog.show(linkContent);
                } else {
                    shareCallback.onError(new FacebookException("The share dialog cannot be shown"));
                }
            }

            @Override
            public void onCancel() {
                // A cancelled login reports 2, the same code as a cancelled share.
                Toast.makeText(FBLoginActivity.this, "User cancelled posting", Toast.LENGTH_LONG).show();
                if (fragment != null) {
                    response.processFinish(2);
                    fragment = null;
                } else if (activity != null) {
                    activityresponse.processFinish(2);
                    activity = null;
                }
                FBLoginActivity.this.finish();
            }

            @Override
            public void onError(FacebookException error) {
                Toast.makeText(FBLoginActivity.this, "Facebook error occurred", Toast.LENGTH_LONG).show();
                if (fragment != null) {
                    response.processFinish(3);
                    fragment = null;
                } else if (activity != null) {
                    activityresponse.processFinish(3);
                    activity = null;
                }
                FBLoginActivity.this.finish();
            }
        });

        // Opens the login flow; its result returns through onActivityResult to the login callback
        // above.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("public_profile"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Neither the login callback nor the share callback fires unless results are passed on
        // here.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns true when every string in subset is in superset, so an empty subset gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }
}

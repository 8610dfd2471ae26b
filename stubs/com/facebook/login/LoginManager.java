// Stand-in for the social network SDK's LoginManager (not served here): logging in starts an activity for result.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    public static final int LOGIN_CODE = 0xFB01;
    public static final String ACTION = "com.facebook.stand_in.LOGIN";
    private static final LoginManager INSTANCE = new LoginManager();
    private CallbackManager.Impl registered;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        if (registered != null) registered.unregister(LOGIN_CODE);
        registered = (CallbackManager.Impl) callbackManager;
        registered.register(LOGIN_CODE, callback, new LoginResult());
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION);
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        // This sends an intent with its own action string instead of opening the SDK's login
        // screen or the Facebook app.
        activity.startActivityForResult(intent, LOGIN_CODE);
    }
}

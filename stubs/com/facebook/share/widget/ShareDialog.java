// Stand-in for the social network SDK's ShareDialog (not served here): showing starts an activity for result.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    public static final int SHARE_CODE = 0xFB02;
    public static final String ACTION = "com.facebook.stand_in.SHARE";
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * This always returns true for any content type, unlike the SDK, which checks whether a dialog
     * can handle that type.
     */
    public static boolean canShow(Class<?> contentType) {
        return true;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).register(SHARE_CODE, callback, new Sharer.Result());
    }

    public void show(ShareLinkContent content) {
        Intent intent = new Intent(ACTION);
        intent.putExtra("link", String.valueOf(content.getContentUrl()));
        intent.putExtra("title", content.getContentTitle());
        intent.putExtra("description", content.getContentDescription());
        activity.startActivityForResult(intent, SHARE_CODE);
    }
}

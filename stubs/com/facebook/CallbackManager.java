// Stand-in for the social network SDK's CallbackManager (not served here): routes activity results to callbacks by request code.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public interface CallbackManager {
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new Impl();
        }
    }

    /** Keeps, per request code, a callback and the value it gets on success. */
    class Impl implements CallbackManager {
        private final Map<Integer, FacebookCallback<Object>> callbacks = new HashMap<>();
        private final Map<Integer, Object> results = new HashMap<>();

        @SuppressWarnings("unchecked")
        public <T> void register(int requestCode, FacebookCallback<T> callback, T successResult) {
            callbacks.put(requestCode, (FacebookCallback<Object>) callback);
            results.put(requestCode, successResult);
        }

        public void unregister(int requestCode) {
            callbacks.remove(requestCode);
            results.remove(requestCode);
        }

        @Override
        public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
            FacebookCallback<Object> callback = callbacks.get(requestCode);
            if (callback == null) return false;
            if (resultCode == Activity.RESULT_OK) {
                // data is ignored here: onSuccess gets the value fixed at register, whereas the
                // SDK's own callbacks build their result from the returned Intent.
                callback.onSuccess(results.get(requestCode));
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("result code " + resultCode));
            }
            return true;
        }
    }
}

// Stand-in for the social network SDK's FacebookCallback (not served here): success, cancel or error.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);
    void onCancel();
    void onError(FacebookException error);
}

// Stand-in for the social network SDK's FacebookSdk (not served here): initializing does nothing.
package com.facebook;

import android.content.Context;

public class FacebookSdk {
    public static void sdkInitialize(Context context) { }
}

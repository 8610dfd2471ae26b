/*
 * A TextView that, in each of its three constructors, replaces its typeface with a font loaded
 * from the app's assets.
 */
package com.miravex.hitme;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class BallsHitFont extends TextView {

    public BallsHitFont(Context context) {
        super(context);
        setType(context);
    }

    public BallsHitFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public BallsHitFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    private void setType(Context context) {
        // The path is relative to the assets folder, and the spaces belong to the file name.
        Typeface myTypeface = Typeface.createFromAsset(context.getAssets(),
                "fonts/Arial Rounded MT Bold Bold.ttf"); // set font path

        setTypeface(myTypeface);
    }
}

/*
 * A TextView that sets a bold typeface from the app's font assets in each of its three
 * constructors, so layouts using it show that font.
 */
package com.miravex.hitme;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class HighScoreFont extends TextView {

    public HighScoreFont(Context context) {
        super(context);
        setType(context);
    }

    public HighScoreFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        setType(context);
    }

    public HighScoreFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setType(context);
    }

    /**
     * Builds a new Typeface from the asset file on every construction, so each view loads the font
     * itself.
     */
    private void setType(Context ctx) {
        Typeface font = Typeface.createFromAsset(ctx.getAssets(),
                "fonts/Raleway-Bold.ttf");
        setTypeface(font);

    }

}

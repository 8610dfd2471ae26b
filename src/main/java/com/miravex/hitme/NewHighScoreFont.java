/*
 * A TextView that applies the Capture_it font from the app's assets. All three constructors call
 * setType after super, so the font applies whether the view is built in code or inflated from a
 * layout.
 */
package com.miravex.hitme;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class NewHighScoreFont extends TextView
{
	public NewHighScoreFont(Context context)
	{
		super(context);

		setType(context);
	}

	public NewHighScoreFont(Context context,AttributeSet attrs)
	{
		super(context,attrs);

		setType(context);
	}

	public NewHighScoreFont(Context context,AttributeSet attrs,int defStyle)
	{
		super(context, attrs, defStyle);

		setType(context);
	}

	private void setType(Context context)
	{		
		// The typeface is loaded from assets again for every view created.
		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fonts/Capture_it.ttf");
	    setTypeface(myTypeface);
	}
}

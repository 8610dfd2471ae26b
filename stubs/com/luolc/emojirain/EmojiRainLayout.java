// Stand-in for the emoji rain library's EmojiRainLayout: drops the added drawables from top to bottom for a while.
package com.luolc.emojirain;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class EmojiRainLayout extends FrameLayout {
    private final List<Integer> emojis = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private int per = 6, duration = 8000, dropDuration = 2400, dropFrequency = 500;
    private long elapsed;

    private final Runnable drop = new Runnable() {
        @Override
        public void run() {
            for (int i = 0; i < per; i++) dropOne();
            elapsed += dropFrequency;
            if (elapsed < duration) handler.postDelayed(this, dropFrequency);
        }
    };

    public EmojiRainLayout(Context context) {
        super(context);
    }

    public EmojiRainLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addEmoji(int drawableRes) { emojis.add(drawableRes); }
    public void setPer(int per) { this.per = per; }
    public void setDuration(int duration) { this.duration = duration; }
    public void setDropDuration(int dropDuration) { this.dropDuration = dropDuration; }
    public void setDropFrequency(int dropFrequency) { this.dropFrequency = dropFrequency; }

    public void startDropping() {
        handler.removeCallbacks(drop);
        elapsed = 0;
        handler.post(drop);
    }

    public void stopDropping() {
        handler.removeCallbacks(drop);
    }

    private void dropOne() {
        if (emojis.isEmpty()) return;
        int size = (int) (36 * getResources().getDisplayMetrics().density);
        final ImageView view = new ImageView(getContext());
        view.setImageResource(emojis.get(random.nextInt(emojis.size())));
        addView(view, new LayoutParams(size, size));
        view.setTranslationX(random.nextInt(Math.max(1, getWidth() - size)));
        view.setTranslationY(-size);
        view.animate().translationY(getHeight()).setDuration(dropDuration).setInterpolator(new LinearInterpolator());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(view);
            }
        }, dropDuration);
    }
}

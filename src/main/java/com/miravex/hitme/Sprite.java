package com.miravex.hitme;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * A bitmap at a float top-left position on a screen of a known size. A sprite that was never
 * given a bitmap has an empty size.
 */
public class Sprite {
    private final int screenWidth;
    private final int screenHeight;
    private Bitmap bitmap;
    private float x;
    private float y;

    public Sprite(int screenWidth, int screenHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public void init(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void update(long elapsedMillis) {
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setX(float x) {
        this.x = x;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    /**
     * The bitmap's own bounds, at (0, 0).
     */
    public Rect getRect() {
        return bitmap == null ? new Rect() : new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
    }

    /**
     * The bitmap's bounds where the sprite stands on the screen.
     */
    public Rect getScreenRect() {
        Rect rect = getRect();
        rect.offset((int) x, (int) y);
        return rect;
    }

    public void draw(Canvas canvas, Game.State state) {
        if (bitmap != null) {
            canvas.drawBitmap(bitmap, x, y, null);
        }
    }

    /**
     * The falling pickup is drawn like any other sprite.
     */
    public void drawFallingObject(Canvas canvas, Game.State state) {
        draw(canvas, state);
    }
}

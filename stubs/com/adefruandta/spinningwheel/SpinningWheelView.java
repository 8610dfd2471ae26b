// Stand-in for the spinning wheel library's SpinningWheelView: a pie of the items that slows to a stop and reports the item under the top pointer.
package com.adefruandta.spinningwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import java.util.Random;

public class SpinningWheelView extends View {
    public interface OnRotationListener<T> {
        void onRotation();
        void onStopRotation(T item);
    }

    private static final int[] COLORS = {0xFFE57373, 0xFF64B5F6, 0xFF81C784, 0xFFFFD54F, 0xFFBA68C8, 0xFF4DB6AC};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Random random = new Random();
    private String[] items = new String[0];
    private OnRotationListener<String> listener;
    private float angle; // degrees the wheel is turned clockwise
    private boolean turning;

    public SpinningWheelView(Context context) {
        this(context, null);
    }

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().density);
    }

    public void setItems(int arrayRes) {
        items = getResources().getStringArray(arrayRes);
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener<String> listener) {
        this.listener = listener;
    }

    public void rotate(float maxAngle, final long duration, final long interval) {
        if (turning) return;
        turning = true;
        if (listener != null) listener.onRotation();
        final float firstStep = maxAngle * (1 - random.nextFloat()); // in (0, maxAngle]
        handler.postDelayed(new Runnable() {
            long elapsed;

            @Override
            public void run() {
                elapsed += interval;
                float step = firstStep * (1 - (float) elapsed / duration);
                if (step > 0) angle = (angle + step) % 360;
                invalidate();
                if (elapsed < duration) {
                    handler.postDelayed(this, interval);
                } else {
                    turning = false;
                    if (listener != null) listener.onStopRotation(itemAtTop());
                }
            }
        }, interval);
    }

    private String itemAtTop() {
        if (items.length == 0) return null;
        float sweep = 360f / items.length;
        return items[(int) (((360 - angle) % 360) / sweep) % items.length];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        float r = Math.min(cx, cy) * 0.9f;
        if (items.length > 0) {
            float sweep = 360f / items.length;
            RectF oval = new RectF(cx - r, cy - r, cx + r, cy + r);
            for (int i = 0; i < items.length; i++) {
                float start = -90 + angle + i * sweep; // slice 0 starts at the top pointer
                paint.setColor(COLORS[i % COLORS.length]);
                canvas.drawArc(oval, start, sweep, true, paint);
                double mid = Math.toRadians(start + sweep / 2);
                paint.setColor(Color.BLACK);
                canvas.drawText(items[i], cx + (float) (0.65 * r * Math.cos(mid)),
                        cy + (float) (0.65 * r * Math.sin(mid)) - (paint.ascent() + paint.descent()) / 2, paint);
            }
        }
        float s = r * 0.1f;
        Path pointer = new Path();
        pointer.moveTo(cx - s, cy - r - s);
        pointer.lineTo(cx + s, cy - r - s);
        pointer.lineTo(cx, cy - r + s);
        pointer.close();
        paint.setColor(Color.DKGRAY);
        canvas.drawPath(pointer, paint);
    }
}

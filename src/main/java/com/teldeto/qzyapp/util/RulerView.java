/*
 * Horizontal ruler view whose centre line marks the current number. onDraw places one tick per
 * value, offset from the centre by tickSpace pixels per value, and labels long ticks. onTouchEvent
 * remembers the number at touch-down and maps horizontal drag distance to whole value steps,
 * clamps the result to [min, max], redraws and reports each change through the callback.
 */
package com.teldeto.qzyapp.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Horizontal ruler from min to max, one tick a value and a labelled long tick every interval
 * values; the value under the centre line is the number, and dragging moves it and reports it.
 */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel distance between adjacent values: 10 dp, for example 30 px at density 3.0.
     */
    private final float tickSpace;
    private int min = 0;
    private int max = 100;
    private int number = 0;
    private int interval = 10;
    private int textOffset = 20;
    private AllRulerCallback callback;
    private float downX;
    private int downNumber;

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        tickSpace = 10 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMin(int min) {
        this.min = min;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public void setNumber(int number) {
        // Clamped to [min, max]; with min 0 and max 100, setNumber(150) stores 100. setMin and
        // setMax do not re-clamp or redraw on their own.
        this.number = Math.max(min, Math.min(max, number));
        invalidate();
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setTextOffset(int textOffset) {
        this.textOffset = textOffset;
    }

    public void setRuleListener(AllRulerCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        for (int value = min; value <= max; value++) {
            // For example, value 55 with number 50 and 30 px spacing lands 150 px to the right of
            // centre; ticks off either edge are skipped.
            float x = center + (value - number) * tickSpace;
            if (x < 0 || x > getWidth()) {
                continue;
            }
            // Long ticks are counted from min, not zero; with min 5 and interval 10 the labelled
            // values are 5, 15, 25 and so on.
            boolean major = (value - min) % interval == 0;
            paint.setColor(Color.GRAY);
            canvas.drawLine(x, 0, x, major ? tickSpace * 3 : tickSpace * 1.5f, paint);
            if (major) {
                canvas.drawText(String.valueOf(value), x, tickSpace * 3 + textOffset, paint);
            }
        }
        paint.setColor(Color.RED);
        canvas.drawLine(center, 0, center, tickSpace * 4, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downNumber = number;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // A leftward drag raises the number; from 50, a 95 px drag left at 30 px spacing gives
            // round(3.17) = 3, so 53.
            int moved = downNumber + Math.round((downX - event.getX()) / tickSpace);
            moved = Math.max(min, Math.min(max, moved));
            if (moved != number) {
                setNumber(moved);
                if (callback != null) {
                    // The index is the distance from min, so with min 30 and number 45 the
                    // callback receives (15, 45).
                    callback.onRulerSelected(number - min, number);
                }
            }
        }
        // Returning true for every event keeps this view receiving the move events of the gesture.
        return true;
    }
}

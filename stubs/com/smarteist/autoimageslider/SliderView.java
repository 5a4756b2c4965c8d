/*
 * A Handler on the main looper reruns the cycle every scroll time. Each step may move the
 * position, rebuild the single child from the adapter and redraw the dots.
 */
package com.smarteist.autoimageslider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for autoimageslider's SliderView (not served here): shows the adapter's current slide
 * under a row of indicator dots and moves on every scroll time with a Handler. The indicator and
 * transform animations are not played.
 */
public class SliderView extends FrameLayout {

    public static final int AUTO_CYCLE_DIRECTION_RIGHT = 0, AUTO_CYCLE_DIRECTION_LEFT = 1, AUTO_CYCLE_DIRECTION_BACK_AND_FORTH = 2;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private SliderViewAdapter adapter;
    private int position, step = 1, direction = AUTO_CYCLE_DIRECTION_RIGHT, scrollTimeInSec = 2;
    private int selectedColor = Color.WHITE, unselectedColor = Color.GRAY;
    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            advance();
            handler.postDelayed(this, scrollTimeInSec * 1000L);
        }
    };

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public void setSliderAdapter(SliderViewAdapter adapter) {
        this.adapter = adapter;
        position = 0;
        show();
    }

    public void setIndicatorAnimation(IndicatorAnimations animation) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public void setAutoCycleDirection(int direction) {
        this.direction = direction;
    }

    public void setIndicatorSelectedColor(int color) {
        selectedColor = color;
        invalidate();
    }

    public void setIndicatorUnselectedColor(int color) {
        unselectedColor = color;
        invalidate();
    }

    public void setScrollTimeInSec(int time) {
        scrollTimeInSec = time;
    }

    public void startAutoCycle() {
        handler.removeCallbacks(cycle);
        handler.postDelayed(cycle, scrollTimeInSec * 1000L);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(cycle);
        super.onDetachedFromWindow();
    }

    private void advance() {
        int count = adapter == null ? 0 : adapter.getCount();
        if (count < 2) {
            return;
        }
        if (direction == AUTO_CYCLE_DIRECTION_BACK_AND_FORTH) {
            if (position + step < 0 || position + step >= count) {
                step = -step;
            }
            position += step;
        } else {
            position = (position + (direction == AUTO_CYCLE_DIRECTION_LEFT ? count - 1 : 1)) % count;
        }
        show();
    }

    @SuppressWarnings("unchecked")
    private void show() {
        // Only the auto cycle changes slides: there is no touch handling here, while the library's
        // slider can be swiped.
        removeAllViews();
        if (adapter != null && position < adapter.getCount()) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = adapter == null ? 0 : adapter.getCount();
        float radius = 4 * getResources().getDisplayMetrics().density, left = getWidth() / 2f - (count - 1) * 2 * radius;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == position ? selectedColor : unselectedColor);
            canvas.drawCircle(left + i * 4 * radius, getHeight() - 3 * radius, radius, paint);
        }
    }
}

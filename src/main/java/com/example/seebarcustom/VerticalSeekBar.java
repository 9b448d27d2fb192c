/*
 * Each setter stores a field and invalidates, and onDraw rebuilds the whole picture from those
 * fields on every pass, clipping a background gradient and a progress gradient to one rounded
 * rectangle. onTouchEvent keeps the state of one gesture in downY, downProgress and dragging.
 * ACTION_DOWN records them and posts longPressTask. Moves beyond touchSlop start the drag and
 * cancel the long press. UP or CANCEL clears the state and reports the final value.
 */
package com.example.seebarcustom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import callback.ProgressChangeListener;

/**
 * The app's vertical slider (control-centre brightness and volume bars, the volume overlay). A
 * rounded bar, centred in the view, filled from the bottom in proportion to progress / maxValue.
 * Dragging moves the progress by the distance dragged (a tap does not jump); each change made by
 * the user goes to the progress-change listener, and the press and release listeners get the
 * progress when a touch starts and ends. setProgress from code only redraws and does not call the
 * listener. A press held still for the long-press time performs a long click.
 */
public class VerticalSeekBar extends View {
    /**
     * A value of 0 or below draws no fill and pins a dragged progress at 0.
     */
    public int maxValue = 100;
    // Kept as set; it is clamped to 0..maxValue when drawn or dragged, so setting the progress
    // before the maximum keeps the value.
    public int progress = 0;
    // -1 draws the bar across the whole view width.
    public int barWidth = -1;
    public int barCornerRadius = 0;
    public int barBackgroundStartColor = 0x33FFFFFF;
    public int barBackgroundEndColor = 0x33FFFFFF;
    public int barProgressStartColor = 0xFFFFFFFF;
    public int barProgressEndColor = 0xFFFFFFFF;
    public ProgressChangeListener onProgressChangeListener;
    public ProgressChangeListener onPressListener;
    public ProgressChangeListener onReleaseListener;

    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path clipPath = new Path();
    public final RectF barRect = new RectF();
    /**
     * Device-scaled distance, in pixels, that the finger must travel before a move counts as a
     * drag.
     */
    public final int touchSlop;
    public float downY;
    /**
     * Progress at ACTION_DOWN. Each move's offset is added to this value, not to the current one,
     * so rounding errors do not build up.
     */
    public int downProgress;
    public boolean dragging;
    public final Runnable longPressTask = new Runnable() {
        @Override
        public void run() {
            performLongClick();
        }
    };

    public VerticalSeekBar(Context context) {
        this(context, null);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        invalidate();
    }

    public void setBarCornerRadius(int barCornerRadius) {
        this.barCornerRadius = barCornerRadius;
        invalidate();
    }

    public void setBarBackgroundStartColor(int color) {
        this.barBackgroundStartColor = color;
        invalidate();
    }

    public void setBarBackgroundEndColor(int color) {
        this.barBackgroundEndColor = color;
        invalidate();
    }

    public void setBarProgressStartColor(int color) {
        this.barProgressStartColor = color;
        invalidate();
    }

    public void setBarProgressEndColor(int color) {
        this.barProgressEndColor = color;
        invalidate();
    }

    public void setOnProgressChangeListener(ProgressChangeListener listener) {
        this.onProgressChangeListener = listener;
    }

    public void setOnPressListener(ProgressChangeListener listener) {
        this.onPressListener = listener;
    }

    public void setOnReleaseListener(ProgressChangeListener listener) {
        this.onReleaseListener = listener;
    }

    /**
     * Examples with maxValue 255: 300 gives 255 and -5 gives 0.
     */
    public int clampedProgress() {
        return Math.max(0, Math.min(progress, maxValue));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        // Size is 0 before the first layout, and there is nothing to draw then.
        if (width == 0 || height == 0) {
            return;
        }
        // A barWidth of 108 in a view 200 wide puts the bar's left edge at 46; a barWidth larger
        // than the view is cut to the view width.
        float bar = barWidth < 0 ? width : Math.min(barWidth, width);
        float left = (width - bar) / 2.0F;
        barRect.set(left, 0.0F, left + bar, height);
        clipPath.reset();
        // Both fills are drawn under this clip, so the progress part takes the rounded corners
        // too; save and restore keep the clip from lasting beyond this draw.
        clipPath.addRoundRect(barRect, barCornerRadius, barCornerRadius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // Start colours sit at the top of their part and end colours at the bottom.
        paint.setShader(new LinearGradient(0.0F, 0.0F, 0.0F, height, barBackgroundStartColor, barBackgroundEndColor, Shader.TileMode.CLAMP));
        canvas.drawRect(barRect, paint);
        // The fill's top edge is measured down from the top of the view: height 594, progress 128
        // and maxValue 255 give 594 - 298.2 = 295.8.
        float top = maxValue <= 0 ? height : height - height * clampedProgress() / (float) maxValue;
        // At progress 0, top equals height and no fill is drawn.
        if (top < height) {
            // The gradient spans only the filled part, so its colours stretch with the fill rather
            // than with the view.
            paint.setShader(new LinearGradient(0.0F, top, 0.0F, height, barProgressStartColor, barProgressEndColor, Shader.TileMode.CLAMP));
            canvas.drawRect(left, top, left + bar, height, paint);
        }
        paint.setShader(null);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downProgress = clampedProgress();
                dragging = false;
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                setPressed(true);
                if (onPressListener != null) {
                    onPressListener.invoke(clampedProgress());
                }
                postDelayed(longPressTask, ViewConfiguration.getLongPressTimeout());
                return true;
            case MotionEvent.ACTION_MOVE:
                // Positive when the finger moves up, since view y grows downward.
                float dy = downY - event.getY();
                // Until the slop is passed, moves change nothing and the long press stays pending.
                if (!dragging && Math.abs(dy) > touchSlop) {
                    dragging = true;
                    removeCallbacks(longPressTask);
                }
                if (dragging && getHeight() > 0) {
                    // Dragging the full view height moves the progress across the whole range.
                    int newProgress = downProgress + Math.round(dy / getHeight() * maxValue);
                    newProgress = Math.max(0, Math.min(newProgress, maxValue));
                    // Moves that round to the same value do not call the listener.
                    if (newProgress != progress) {
                        progress = newProgress;
                        invalidate();
                        if (onProgressChangeListener != null) {
                            onProgressChangeListener.invoke(progress);
                        }
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            // CANCEL is handled like UP, so every touch that started ends with one release call,
            // even a tap with no drag.
            case MotionEvent.ACTION_CANCEL:
                removeCallbacks(longPressTask);
                setPressed(false);
                dragging = false;
                if (onReleaseListener != null) {
                    onReleaseListener.invoke(clampedProgress());
                }
                return true;
            default:
                // Other actions, such as extra pointers, are consumed so the bar keeps the
                // gesture.
                return true;
        }
    }
}

/*
 * Custom view whose only state is opened. setOpened and toggleSwitch change it and redraw without
 * calling the listener, while taps go either to the state itself (no listener) or to the listener.
 * onDraw reads opened for the track color and the knob side.
 */
package com.brivofen.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * On/off switch: a rounded track with a round knob at the left (off) or right (on). A tap does
 * not move it while a listener is set; the listener is told which way the user asked and sets the
 * state itself.
 */
public class SwitchView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean opened;
    private OnStateChangedListener listener;

    public SwitchView(Context context) {
        super(context);
    }

    public SwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Told when the user taps; screens override the pair of methods they use.
     */
    public static class OnStateChangedListener {
        public void onTurnOn(SwitchView view) {
        }

        public void onTurnOff(SwitchView view) {
        }

        public void onOpen(SwitchView view) {
        }

        public void onClose(SwitchView view) {
        }

        public void toggleToOn(SwitchView view) {
        }

        public void toggleToOff(SwitchView view) {
        }
    }

    public void setOnStateChangedListener(OnStateChangedListener listener) {
        this.listener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
        // The redraw happens even when the value is unchanged.
        invalidate();
    }

    public void toggleSwitch(boolean open) {
        // Same as setOpened; the listener is not told.
        setOpened(open);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only the finger lifting counts, so a tap is one down and one up anywhere.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (listener == null) {
                setOpened(!opened);
            } else if (opened) {
                listener.onTurnOff(this);
                listener.onClose(this);
                listener.toggleToOff(this);
            } else {
                listener.onTurnOn(this);
                listener.onOpen(this);
                listener.toggleToOn(this);
            }
        }
        // Consuming every event, the down included, is what makes the view receive the later
        // ACTION_UP.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        // A radius of half the height gives the track semicircular ends.
        float r = h / 2;
        paint.setColor(opened ? 0xFF4CD964 : 0xFFE5E5E5);
        canvas.drawRoundRect(0, 0, getWidth(), h, r, r, paint);
        paint.setColor(Color.WHITE);
        // The knob is 2 px smaller than the track's radius. In a 100 by 40 view, r is 20 and the
        // knob has radius 18 at x = 20 when off or x = 80 when on.
        canvas.drawCircle(opened ? getWidth() - r : r, r, r - 2, paint);
    }
}

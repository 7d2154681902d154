/*
 * Draws an arc and moves its start angle forward on each draw. While the view is visible, it
 * schedules its own next frame, which makes the spinner turn without an animator.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Indeterminate spinner: an arc turning in the middle of the view while it is shown.
 */
public class ProgressWheel extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Read once at construction; all sizes below are in dp multiplied by it.
     */
    private final float density = getResources().getDisplayMetrics().density;
    /**
     * The arc's start angle in degrees, always kept in [0, 360).
     */
    private float angle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3 * density);
        paint.setColor(0xFF5588FF);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The wanted size is 48 dp. resolveSize keeps it unless the parent gives an exact size or
        // a smaller limit.
        int size = (int) (48 * density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float radius = 20 * density;
        // A 40 dp square centred in the view. In a 48 dp view this leaves 4 dp on each side,
        // enough for the 3 dp stroke.
        oval.set(getWidth() / 2f - radius, getHeight() / 2f - radius, getWidth() / 2f + radius, getHeight() / 2f + radius);
        // Draws 270 of 360 degrees, starting at angle, so a quarter-circle gap goes around.
        canvas.drawArc(oval, angle, 270, false, paint);
        if (getVisibility() == VISIBLE) {
            // 6 degrees per frame gives one full turn every 60 frames.
            angle = (angle + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}

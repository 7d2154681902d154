/*
 * An abstract RecyclerView decoration that keeps sticky header bands and reports taps on them. The
 * constructor sets up a text paint and a background paint. It also derives a text baseline offset
 * from the text paint's font metrics. Its gesture listener acts only on single taps. It scans
 * stickyPositions, where each value is the bottom y of a band headerHeight pixels tall, and hands
 * the matching key to the click listener.
 */
package com.brivofen.core.widget.decoration;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * 普通item置顶
 */
public abstract class StickyNormalDecoration extends RecyclerView.ItemDecoration{

    protected String tag = "StickyNormalDecoration";

    /**
     * Band height in pixels. The tap test treats each band as reaching this far up from its stored
     * bottom y.
     */
    protected int headerHeight = 50;
    private int paddingLeft = 20;
    private int textSize = 28;
    private int textColor = Color.BLACK;
    private int backgroundColor = Color.RED;
    private Paint textPaint;
    private Paint backgroundPaint;
    private final float textBaseline;

    private boolean hasSticky = false;
    /**
     * The key is the position passed to the click listener, and the value is the bottom y of that
     * band.
     */
    private SparseArray<Integer> stickyPositions = new SparseArray<>();
    private Map<Integer, View> headerViews=new HashMap<>();
    private Map<String, Drawable> drawables = new HashMap<>();

    private OnStickyClickListener clickListener;

    public interface OnStickyClickListener {
        void onStickyClick(int position);
    }

    private GestureDetector.OnGestureListener gestureListener=new GestureDetector.OnGestureListener() {
        @Override
        public boolean onDown(MotionEvent e) {
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {

        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            for (int i = 0; i < stickyPositions.size(); i++) {
                int pos = stickyPositions.valueAt(i);
                // Example with headerHeight 50 and a stored value of 120: taps with y from 70
                // through 120 hit this band.
                if (pos - headerHeight <= e.getY() && e.getY() <= pos) {
                    if (clickListener != null) {
                        clickListener.onStickyClick(stickyPositions.keyAt(i));
                    }
                    // A hit consumes the tap even when no click listener is set. Only the first
                    // matching band in ascending key order is reported.
                    return true;
                }
            }
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {

        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }
    };

    public StickyNormalDecoration() {
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.LEFT);
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setColor(backgroundColor);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // This is the offset from a band's vertical centre to the baseline. With ascent -20 and
        // descent 6 it is (20 + 6) / 2 - 6 = 7, so drawing at centre + 7 centres the glyphs.
        textBaseline = (-metrics.ascent + metrics.descent) / 2 - metrics.descent;//文字竖直居中
    }

}

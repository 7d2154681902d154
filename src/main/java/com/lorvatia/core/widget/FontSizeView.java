/*
 * Draws a horizontal track with evenly spaced stops and a round thumb that the user drags to pick
 * a font-size level. The stops are labelled with letters whose sizes grow along the track. The
 * constructor reads layout attributes before building the paints from them. onSizeChanged lays out
 * the stop points and places the thumb at the default position, and onDraw relies on those points
 * existing. Touches move the thumb freely; on release it snaps to the nearest stop, and that
 * stop's index goes to the change callback.
 */
package com.lorvatia.core.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorvatia.core.utils.DensityUtils;

import app.res.ids.DimenRes;
import app.res.ids.FontSizeStyleable;
import app.res.ids.StringRes;

import java.util.ArrayList;
import java.util.List;

public class FontSizeView extends View {

    //轨道颜色
    private int defaultTrackColor = Color.rgb(33, 33, 33);
    //轨道步骤
    private int defaultLevelCount = 5;
    //拖动按钮颜色
    private int defaultThumbColor = Color.WHITE;
    //默认位置
    private int defaultPosition = 1;
    //默认描边宽度
    private int defaultStrokeWidth;
    //拖动按钮半径
    private int defaultThumbRadius;
    //轨道步骤
    private int levelCount = 7;
    //轨道颜色
    private int trackColor = Color.BLACK;
    //标签颜色
    private int labelColor = Color.BLACK;
    //小文字大小
    private int smallTextSize = 14;
    //默认文字大小
    private int defaultTextSize = 16;
    //大文字大小
    private int largeTextSize = 28;
    //拖动按钮颜色
    private int thumbColor = Color.WHITE;
    //描边宽度
    private int strokeWidth;
    //拖动按钮的X坐标
    private float thumbX = 0f;
    //拖动按钮开始画的Y坐标
    private float centerY;
    /**
     * Last size from onSizeChanged, used to clamp the thumb and to place the labels and track.
     */
    private int viewWidth;
    private int viewHeight;
    //步骤宽度
    private int stepWidth;
    //拖动按钮半径
    private int thumbRadius;

    /**
     * One point per stop, levelCount + 1 in all, rebuilt in onSizeChanged; each y is the vertical
     * center.
     */
    private List<Point> points = new ArrayList<Point>();
    //小文字宽度
    private float smallLabelWidth;
    //默认文字宽度
    private float defaultLabelWidth;
    //大文字宽度
    private float largeLabelWidth;
    //轨道画笔
    private Paint trackPaint;
    //小文字画笔
    private Paint smallLabelPaint;
    //默认文字画笔
    private Paint defaultLabelPaint;
    //大文字画笔
    private Paint largeLabelPaint;
    //拖动按钮画笔
    private Paint thumbPaint;
    //选中的索引
    private int selectedIndex;
    //选中位置变化的回调
    private OnChangeCallbackListener changeCallback;

    public FontSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    /**
     * Picks the point closest to targetX; on a tie the first such point wins.
     */
    private Point findNearestPoint(float targetX) {
        Point nearest = null;
        for (int i = 0; i < points.size(); i++) {
            Point point = points.get(i);
            if (nearest == null || Math.abs(point.x - targetX) < Math.abs(nearest.x - targetX)) {
                // The selected index changes only when a point is found, so an empty list keeps
                // the earlier selection.
                selectedIndex = i;
                nearest = point;
            }
        }
        // Null only for an empty list; the caller reads the choice through selectedIndex, which
        // this loop updates as a side effect.
        return nearest;
    }

    /**
     * Builds a fresh paint on each call, with the label color and the sp size from computeTextSize
     * converted to pixels; onDraw calls it for each middle label on every frame.
     */
    private Paint createTextPaint(int packageX) {
        Paint localPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        localPaint.setColor(labelColor);
        localPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        localPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                computeTextSize(packageX), getResources().getDisplayMetrics()));
        return localPaint;
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Pixel defaults are set before attributes are read, so readAttribute can fall back to
        // them and a declared attribute overrides them.
        defaultStrokeWidth = DensityUtils.dp2px(context, 2);
        defaultThumbRadius = DensityUtils.dp2px(context, 35);
        thumbRadius = defaultThumbRadius;
        strokeWidth = DensityUtils.dp2px(context, 1);
        //属性自定义
        TypedArray tArray = context.obtainStyledAttributes(attrs, FontSizeStyleable.FontSizeView);
        // Only attributes present in the layout are visited through getIndexCount and getIndex,
        // and the array is recycled right after.
        int indexCount = tArray.getIndexCount();
        for (int i = 0; i < indexCount; i++) {
            int attr = tArray.getIndex(i);
            readAttribute(attr, tArray);
        }
        tArray.recycle();
        //轨道画笔
        trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paints are built after reading attributes, so they pick up custom colors, text sizes
        // and stroke width.
        trackPaint.setColor(trackColor);
        trackPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        //小文字画笔
        smallLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        smallLabelPaint.setColor(labelColor);
        smallLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        smallLabelPaint.setTextSize(DensityUtils.sp2px(context, smallTextSize));
        // Label widths are measured once, so onDraw can center each label on its stop by
        // subtracting half the width.
        smallLabelWidth = smallLabelPaint.measureText("A");
        //大文字画笔
        largeLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        largeLabelPaint.setColor(labelColor);
        largeLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        largeLabelPaint.setTextSize(DensityUtils.sp2px(context, largeTextSize));
        largeLabelWidth = largeLabelPaint.measureText("A");
        //默认文字画笔
        defaultLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        defaultLabelPaint.setColor(labelColor);
        defaultLabelPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        defaultLabelPaint.setTextSize(DensityUtils.sp2px(context, defaultTextSize));
        defaultLabelWidth = defaultLabelPaint.measureText("Default");
        //拖动按钮画笔
        thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        thumbPaint.setColor(thumbColor);
        thumbPaint.setStyle(Paint.Style.FILL);
        //添加阴影
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        thumbPaint.setShadowLayer(2, 0, 0, Color.rgb(33, 33, 33));
    }

    private void readAttribute(int attr, TypedArray tArray) {
        // Text sizes are read as plain integers and treated as sp later, while stroke width and
        // thumb radius are read as pixel dimensions.
        if (attr == FontSizeStyleable.FontSizeView_trackColor) {
            trackColor = tArray.getColor(attr, defaultTrackColor);
        } else if (attr == FontSizeStyleable.FontSizeView_thumbColor) {
            thumbColor = tArray.getColor(attr, defaultThumbColor);
        } else if (attr == FontSizeStyleable.FontSizeView_strokeWidth) {
            strokeWidth = tArray.getDimensionPixelSize(attr, defaultStrokeWidth);
        } else if (attr == FontSizeStyleable.FontSizeView_thumbRadius) {
            thumbRadius = tArray.getDimensionPixelSize(attr, defaultThumbRadius);
        } else if (attr == FontSizeStyleable.FontSizeView_levelCount) {
            levelCount = tArray.getInteger(attr, defaultLevelCount);
        } else if (attr == FontSizeStyleable.FontSizeView_labelColor) {
            labelColor = tArray.getColor(attr, labelColor);
        } else if (attr == FontSizeStyleable.FontSizeView_smallTextSize) {
            smallTextSize = tArray.getInteger(attr, smallTextSize);
        } else if (attr == FontSizeStyleable.FontSizeView_defaultTextSize) {
            defaultTextSize = tArray.getInteger(attr, defaultTextSize);
        } else if (attr == FontSizeStyleable.FontSizeView_largeTextSize) {
            largeTextSize = tArray.getInteger(attr, largeTextSize);
        } else if (attr == FontSizeStyleable.FontSizeView_defaultPosition) {
            defaultPosition = tArray.getInteger(attr, defaultPosition);
        }
    }

    /**
     * 生成文字的尺寸
     *
     * @return float
     */
    public float computeTextSize(int textSize) {
        int origin = getResources().getDimensionPixelSize(DimenRes.baseTextSize);
        // The scale rises by 0.125 per step from 1.0 at step 1. If the base dimension comes to 16
        // sp, step 2 gives 1.125 × 16 = 18 and step 6 gives 1.625 × 16 = 26.
        float protion = (float) (textSize * 0.125 + 0.875);
        // The base dimension is turned back to sp and cut to an int before scaling, so the result
        // is in sp.
        int px = (int) DensityUtils.px2sp(getContext(), origin);
        return protion * px;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //文字
        canvas.drawText("A", points.get(0).x - smallLabelWidth / 2f, viewHeight / 2 - 40, smallLabelPaint);
        canvas.drawText(getContext().getString(StringRes.defaultLabel), points.get(1).x - defaultLabelWidth / 2f, viewHeight / 2 - 40, defaultLabelPaint);
        // A1 to A5 sit on points 2 to 6, so they are drawn only when the last point (the large A)
        // comes after them; with fewer levels those points do not exist.
        if (levelCount > 6) {
            canvas.drawText("A1", points.get(2).x - largeLabelWidth / 2f, viewHeight / 2 - 40, createTextPaint(2));
            canvas.drawText("A2", points.get(3).x - largeLabelWidth / 2f, viewHeight / 2 - 40, createTextPaint(3));
            canvas.drawText("A3", points.get(4).x - largeLabelWidth / 2f, viewHeight / 2 - 40, createTextPaint(4));
            canvas.drawText("A4", points.get(5).x - largeLabelWidth / 2f, viewHeight / 2 - 40, createTextPaint(5));
            canvas.drawText("A5", points.get(6).x - largeLabelWidth / 2f, viewHeight / 2 - 40, createTextPaint(6));
        }
        canvas.drawText("A", points.get(points.size() - 1).x - largeLabelWidth / 2f, viewHeight / 2 - 40, largeLabelPaint);
        //轨道
        canvas.drawLine(points.get(0).x, viewHeight / 2, points.get(points.size() - 1).x, viewHeight / 2, trackPaint);
        //小线
        for (Point point : points) {
            canvas.drawLine(point.x + 1, viewHeight / 2 - 20, point.x + 1, viewHeight / 2 + 20, trackPaint);
        }
        //圆圈
        if (thumbX < thumbRadius) {
            thumbX = thumbRadius;
        }
        if (thumbX > viewWidth - thumbRadius) {
            thumbX = viewWidth - thumbRadius;
        }
        canvas.drawCircle(thumbX + 1, centerY, thumbRadius, thumbPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;
        centerY = h / 2;
        // Integer division: with w = 1000, a 70 px radius and 7 levels, stepWidth = 860 / 7 = 122.
        // That gives stops at 70, 192, … 924, so the last stop can fall short of w − 70.
        stepWidth = (w - thumbRadius * 2) / levelCount;
        points.clear();
        for (int i = 0; i <= levelCount; i++) {
            points.add(new Point(thumbRadius + stepWidth * i, viewHeight / 2));
        }
        // Each size change returns the thumb to defaultPosition, whatever was selected before.
        thumbX = points.get(defaultPosition).x;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The thumb follows the raw touch x on every event; DOWN and MOVE only redraw.
        thumbX = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (findNearestPoint(thumbX) != null) {
                    thumbX = points.get(selectedIndex).x;
                    invalidate();
                }
                // The callback fires on each release, even when the stop is unchanged.
                if (changeCallback != null) {
                    changeCallback.onValueChanged(selectedIndex);
                }
                break;
            default:
                break;
        }
        // Consuming every event, the DOWN included, keeps the later MOVE and UP events coming to
        // this view.
        return true;
    }

    public void setChangeCallbackListener(OnChangeCallbackListener changeCallback) {
        this.changeCallback = changeCallback;
    }

    public void setDefaultPosition(int position) {
        // Stores the stop and notifies the callback at once. The thumb moves there only at the
        // next onSizeChanged, and selectedIndex is left unchanged.
        defaultPosition = position;
        if (changeCallback != null) {
            changeCallback.onValueChanged(position);
        }
        invalidate();
    }

    public interface OnChangeCallbackListener {
        void onValueChanged(int position);
    }

}

/*
 * Copies FontSizeView's styleable array and attribute indices out of the generated R class.
 */
package app.res.ids;

import com.cordova.tuziERP.R;

/**
 * Attributes of FontSizeView.
 */
public final class FontSizeStyleable {
    /**
     * Attribute array to pass to obtainStyledAttributes when FontSizeView reads its XML
     * attributes.
     */
    public final static int[] FontSizeView = R.styleable.FontSizeView;
    /**
     * Each FontSizeView_ constant is the index of that attribute in the TypedArray returned for
     * this array, not an attribute id.
     */
    public final static int FontSizeView_trackColor = R.styleable.FontSizeView_trackColor;
    public final static int FontSizeView_thumbColor = R.styleable.FontSizeView_thumbColor;
    public final static int FontSizeView_strokeWidth = R.styleable.FontSizeView_strokeWidth;
    public final static int FontSizeView_thumbRadius = R.styleable.FontSizeView_thumbRadius;
    public final static int FontSizeView_levelCount = R.styleable.FontSizeView_levelCount;
    public final static int FontSizeView_labelColor = R.styleable.FontSizeView_labelColor;
    public final static int FontSizeView_smallTextSize = R.styleable.FontSizeView_smallTextSize;
    public final static int FontSizeView_defaultTextSize = R.styleable.FontSizeView_defaultTextSize;
    public final static int FontSizeView_largeTextSize = R.styleable.FontSizeView_largeTextSize;
    public final static int FontSizeView_defaultPosition = R.styleable.FontSizeView_defaultPosition;
}

/*
 * Makes the section headers of a SectionedAdapter span the whole grid row, while items and footers
 * take one cell each; with a span count of 3, for example, a header fills its own row and items
 * flow three to a row.
 */
package ui.adapter;

import androidx.recyclerview.widget.GridLayoutManager;

public class GridSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    protected SectionedAdapter<?, ?, ?> adapter = null;
    protected GridLayoutManager layoutManager = null;

    public GridSpanSizeLookup(SectionedAdapter<?, ?, ?> adapter, GridLayoutManager layoutManager) {
        super();

        this.adapter =  adapter;
        this.layoutManager = layoutManager;
    }

    // Headers take the full row width.
    @Override
    public int getSpanSize(int position) {
        return adapter.isHeader(position)
                ? layoutManager.getSpanCount()
                : 1;
    }
}

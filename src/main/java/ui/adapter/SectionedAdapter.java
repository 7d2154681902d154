/*
 * Flattens sections into one RecyclerView list in which each section is a header, then its items,
 * then an optional footer. Subclasses supply the counts and the create and bind methods for each
 * kind of row, and rebuildItems turns these into four parallel arrays indexed by adapter position
 * that give each row's section, its index within the section, and whether it is a header or
 * footer. The arrays are rebuilt on attach, on notifyDataSetChanged through the registered
 * observer, and lazily when a lookup finds them unset.
 */
package ui.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SectionedAdapter<H extends RecyclerView.ViewHolder, VH extends RecyclerView.ViewHolder, F extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private int[] sectionIndexes = null;
    private int[] itemIndexes = null;
    private boolean[] headerFlags = null;
    private boolean[] footerFlags = null;
    private int itemCount = 0;

    /**
     * These are the default view types. A subclass whose view-type hooks return other values must
     * also override isHeaderViewType and isFooterViewType, or onCreateViewHolder will build item
     * holders for those rows.
     */
    protected static final int TYPE_HEADER = -1;
    protected static final int TYPE_FOOTER = -2;
    protected static final int TYPE_ITEM = -3;

    protected abstract int getSectionCount();

    protected abstract int getSectionItemCount(int section);

    protected abstract H createHeaderViewHolder(ViewGroup parent, int viewType);
    protected abstract VH createItemViewHolder(ViewGroup parent, int viewType);
    protected abstract F createFooterViewHolder(ViewGroup parent, int viewType);
    protected abstract void bindHeaderView(H holder, int section);
    protected abstract void bindItemView(VH holder, int section, int itemPosition);
    protected abstract void bindFooterView(F holder, int section);

    protected abstract boolean hasFooter(int section);

    protected boolean isHeaderViewType(int viewType) {
        return viewType == TYPE_HEADER;
    }

    protected boolean isFooterViewType(int viewType) {
        return viewType == TYPE_FOOTER;
    }

    protected int getHeaderViewType(int section) {
        return TYPE_HEADER;
    }

    protected int getFooterViewType(int section) {
        return TYPE_FOOTER;
    }

    protected int getContentViewType(int section, int itemPosition) {
        return TYPE_ITEM;
    }

    public SectionedAdapter() {
        super();

        registerAdapterDataObserver(new SectionDataObserver());
    }

    /**
     * The casts follow the row kind, so each create method must return the holder type its bind
     * method expects. The arrays are read without a null check, which relies on getItemViewType
     * having built them first.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final int sectionIndex = sectionIndexes[position];
        final int localItemIndex = itemIndexes[position];

        if (isHeader(position)) {
            bindHeaderView((H) holder, sectionIndex);
        } else if (isFooter(position)) {
            bindFooterView((F) holder, sectionIndex);
        } else {
            bindItemView((VH) holder, sectionIndex, localItemIndex);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderViewType(viewType)) return createHeaderViewHolder(parent, viewType);
        else if (isFooterViewType(viewType)) return createFooterViewHolder(parent, viewType);
        else return createItemViewHolder(parent, viewType);
    }

    /**
     * Returns the cached total, which stays 0 until the first rebuild.
     */
    @Override
    public int getItemCount() {
        return itemCount;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        rebuildItems();
    }

    @Override
    public int getItemViewType(int position) {
        // Builds the tables on first use if neither attach nor a change notification has done so
        // yet.
        if (sectionIndexes == null) {
            rebuildItems();
        }

        final int sectionIndex = sectionIndexes[position];
        // Header and footer rows store 0 here; only content rows pass this index on.
        final int itemPosition = itemIndexes[position];

        if (isHeader(position)) {
            return getHeaderViewType(sectionIndex);
        } else if (isFooter(position)) {
            return getFooterViewType(sectionIndex);
        } else {
            return getContentViewType(sectionIndex, itemPosition);
        }
    }

    public boolean isHeader(int position) {
        if (headerFlags == null) {
            rebuildItems();
        }

        return headerFlags[position];
    }

    public boolean isFooter(int position) {
        if (footerFlags == null) {
            rebuildItems();
        }

        return footerFlags[position];
    }

    /**
     * The count must be known before allocation because fillPositions writes into arrays sized by
     * it.
     */
    private void rebuildItems() {
        final int count = countItems();
        itemCount = count;
        allocateArrays(count);
        fillPositions();
    }

    private void allocateArrays(int size) {
        sectionIndexes = new int[size];
        itemIndexes = new int[size];
        headerFlags = new boolean[size];
        footerFlags = new boolean[size];
    }

    // Each section contributes one header, its items and an optional footer.
    private int countItems() {
        // Example: section 0 with 2 items and a footer, plus section 1 with 1 item and no footer,
        // gives (1+2+1)+(1+1+0)=6 rows.
        int count = 0;
        final int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            final int sectionItemCount = getSectionItemCount(i);
            final int footerCount = hasFooter(i) ? 1 : 0;
            count += (1 + sectionItemCount + footerCount);
        }

        return count;
    }

    /**
     * Repeats the counting pass, so getSectionCount, getSectionItemCount and hasFooter must answer
     * as they did during countItems; otherwise positions overrun the arrays or leave rows unset.
     * In the example above, section 0 fills positions 0 to 3 as header, item 0, item 1 and footer,
     * then section 1's header and item 0 take positions 4 and 5.
     */
    private void fillPositions() {
        int position = 0;
        final int sectionCount = getSectionCount();
        for (int i = 0; i < sectionCount; i++) {
            final int sectionItemCount = getSectionItemCount(i);
            setPosition(position,true, false, i, 0);
            position++;
            for (int j = 0; j < sectionItemCount; j++) {
                setPosition(position,false, false, i, j);
                position++;
            }
            if (hasFooter(i)) {
                setPosition(position,false, true, i, 0);
                position++;
            }
        }
    }

    private void setPosition(int position, boolean isHeader, boolean isFooter, int section, int itemPositionInSection) {
        headerFlags[position] = isHeader;
        footerFlags[position] = isFooter;
        sectionIndexes[position] = section;
        itemIndexes[position] = itemPositionInSection;
    }

    /**
     * Only onChanged is overridden, so notifyDataSetChanged rebuilds the tables, while range
     * notifications such as notifyItemInserted leave them as they were.
     */
    class SectionDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public void onChanged() {
            rebuildItems();
        }
    }
}

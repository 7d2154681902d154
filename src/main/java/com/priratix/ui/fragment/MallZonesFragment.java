/*
 * Shows all mall zones in a two-column grid from a single request, with loading more turned off. A
 * tap stores the row position and zone code, redraws the grid and tells the optional listener.
 * Highlighting is driven only by zoneCode, compared without regard to case, which setZoneCode can
 * also set from outside. getSelectedZone instead uses the position of the last tap, so a code set
 * through setZoneCode does not change what it returns.
 */
package com.priratix.ui.fragment;

import androidx.recyclerview.widget.GridLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.mallStore.MallZone;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.SpacesItemDecoration;
import com.priratix.ui.store.MallZoneListFetcher;

import rx.Observable;

public class MallZonesFragment extends BaseListFragment<MallZoneListFetcher, MallZone> {

    private OnZoneSelectedListener listener;
    /**
     * The value -1 means no row has been tapped yet, and getSelectedZone returns null in that
     * state.
     */
    private int selectedPosition = -1;
    private String zoneCode;

    public static MallZonesFragment newInstance() {
        MallZonesFragment fragment = new MallZonesFragment();
        return fragment;
    }

    @Override
    protected void onItemClick(View view, final int position) {
        final MallZone mallZone = adapter.getItem(position);
        selectedPosition = position;
        zoneCode = mallZone.code;
        // A full redraw is needed so the previously highlighted row goes back to the gray color.
        adapter.notifyDataSetChanged();
        if (listener != null)
            listener.onZoneSelected(mallZone);
    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, final MallZone mallZone, final int position) {
        TextView tv = (TextView) holder.findView(R.id.tv_name);
        String code = mallZone.code;
        // Only the label is changed here: the highlight check below still uses the zone's own
        // code.
        if (code.equalsIgnoreCase("Globle"))
            code = "Global";
        tv.setText(code + " " + mallZone.name);
        // A null or empty zoneCode highlights no row.
        boolean selected = !StringUtils.isEmpty(zoneCode)
                && zoneCode.equalsIgnoreCase(mallZone.code);
        tv.setTextColor(getActivity().getResources()
                .getColor(selected ? R.color.themeTextColor : R.color.kTextGrayColor));
        holder.findView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row taps go through onItemClick, so a tap on the root view and the base list's
                // item click update the selection the same way.
                onItemClick(v, position);
            }
        });
    }

    public void setZoneCode(String zoneCode) {
        this.zoneCode = zoneCode;
        // Before the list exists the adapter is null; the code is still kept and is used when rows
        // are first bound.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_mall_zone;
    }

    @Override
    protected Observable getObservable() {
        showLoading = true;
        return presenter.fetchMallZones();
    }

    @Override
    protected void initLayoutManager() {
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        getRecyclerView().setLayoutManager(layoutManager);
        getRecyclerView().addItemDecoration(new SpacesItemDecoration(0, 2));
        // Zones arrive in one request, so paging is turned off.
        getRecyclerView().setLoadingMoreEnabled(false);
    }

    public interface OnZoneSelectedListener {
        void onZoneSelected(MallZone mallZone);
    }

    public void setListener(OnZoneSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Returns null when there is no adapter yet or no row has been tapped; otherwise it returns
     * the adapter's item at the last tapped position.
     */
    public MallZone getSelectedZone() {
        return adapter == null || selectedPosition == -1 ? null :
                adapter.getItem(selectedPosition);
    }
}

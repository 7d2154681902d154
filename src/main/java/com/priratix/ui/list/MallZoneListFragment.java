/*
 * Shows store zones in a two-column grid with load-more turned off, and tracks one selected zone
 * by its code. A tap goes through onItemClick, which records the position and code, redraws every
 * row so that bindItem colors the match in the theme color and the rest gray, and then notifies
 * the listener. setSelectedCode lets a caller preselect a zone by code alone.
 */
package com.priratix.ui.list;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.mallStore.MallZone;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.brivofen.core.util.StringUtils;
import com.brivofen.core.widget.decoration.GridSpacingDecoration;
import com.priratix.ui.store.MallZoneListFetcher;

import rx.Observable;

public class MallZoneListFragment extends BaseListFragment2<MallZoneListFetcher,MallZone> {

    public static MallZoneListFragment newInstance(){
        return new MallZoneListFragment();
    }

    private MallZoneSelectListener listener;
    public interface MallZoneSelectListener{
        void onZoneSelected(MallZone item);
    }

    /**
     * -1 means no row has been tapped yet.
     */
    private int selectedPosition = -1;
    private String selectedCode;
    /**
     * Returns the zone at the last tapped position. A code set only through setSelectedCode leaves
     * this null until a row is tapped.
     */
    public MallZone getSelectedZone(){
        if(adapter!=null)
            if(selectedPosition!=-1)
                return adapter.getItem(selectedPosition);
        return null;
    }


    @Override
    protected int getItemLayout() {
        return R.layout.item_mall_zone;
    }

    @Override
    protected void bindItem(BaseViewHolder2 holder, final MallZone item, final int position) {
        TextView tv = holder.getView(R.id.tv_name);
        String name = item.code;
        // Only the displayed text changes. item.code keeps its value, so selection still matches
        // on the code as received.
        if(name.equalsIgnoreCase("Globle"))name="Global";
        tv.setText( name+" "+item.name);
        // Matching ignores case. An empty or null selected code highlights no row.
        boolean selected = !StringUtils.isEmpty(selectedCode)&& selectedCode.equalsIgnoreCase(item.code);
        tv.setTextColor(getActivity().getResources().getColor(selected? R.color.themeTextColor:R.color.kTextGrayColor));
        holder.getView(R.id.root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClick(v,position);
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {
        MallZone e = adapter.getItem(position);
        selectedPosition = position;
        selectedCode = e.code;
        // A full redraw is needed so the previously selected row turns gray again.
        adapter.notifyDataSetChanged();
        if(listener!=null)
        listener.onZoneSelected(e);
    }

    public void setSelectedCode(String code){
        selectedCode = code;
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }

    @Override
    protected Observable getObservable() {
        // forceRequest is set before every fetch. The zone request takes no paging parameters.
        this.forceRequest = true;
        Observable c = fetcher.fetchMallZones();

        return c;
    }

    @Override
    protected void setRecyclerViewStyle() {
        GridLayoutManager glm = new GridLayoutManager(getContext(),2);

        getRecyclerView().setLayoutManager(glm);
        getRecyclerView().addItemDecoration(new GridSpacingDecoration(0,2));
        // The zone list is loaded in one request, so no further pages are asked for.
        getRecyclerView().setLoadingMoreEnabled(false);
    }
}

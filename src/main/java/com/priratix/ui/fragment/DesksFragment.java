/*
 * Shows a paged list of desks that match a search word, fetched through the presenter 20 rows at a
 * time. Rows are grouped visually by room. A tap on a row's container goes to the optional click
 * listener together with the row's position and desk.
 */
package com.priratix.ui.fragment;

import android.view.View;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.req.ReqDesk;
import com.brivofen.core.baselist.BaseListFragment;
import com.brivofen.core.baselist.BaseViewHolder;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.priratix.bean.Desk;
import com.priratix.ui.store.DeskListFetcher;

import rx.Observable;

public class DesksFragment extends BaseListFragment<DeskListFetcher, Desk> {

    private OnDeskClickListener listener;
    private String searchWord;
    private int selectedPosition = 0;
    /**
     * Used as the request limit and as the multiplier for the page offset.
     */
    private int pageSize = 20;

    public static DesksFragment newInstance(String searchWord) {
        DesksFragment fragment = new DesksFragment();
        fragment.searchWord = searchWord;
        return fragment;
    }

    @Override
    protected void onItemClick(View view, final int position) {

    }

    @Override
    protected void onBindItemWithPosition(BaseViewHolder holder, final Desk desk, final int position) {
        selectedPosition = position;
        // The room header is only shown for the first desk of each room
        holder.findView(R.id.ll_room).setVisibility(position == 0
                || !adapter.getItem(position - 1).room.equalsIgnoreCase(desk.room) ?
                View.VISIBLE : View.GONE);
        // A null or empty memo becomes an empty string so the row never shows the text "null".
        String memo = (StringUtils.isEmpty(desk.memo) ? "" : desk.memo);
        // The person-limit line is the formatted limit, the literal suffix and a space, followed
        // by the memo, so an empty memo leaves a trailing space.
        holder.setText2(R.id.tv_room, desk.room)
                .setText2(R.id.tv_name, desk.title)
                .setText2(R.id.tv_personLimit, NumericFormat.formatDouble(desk.personLimit) + "人桌 " + memo);
        holder.findView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read when the tap happens, so setting it after rows are bound
                // still works.
                if (listener != null)
                    listener.onDeskClick(position, desk);
            }
        });
    }

    public void setListener(OnDeskClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_desk;
    }

    @Override
    protected Observable getObservable() {
        ReqDesk dt = new ReqDesk();
        dt.searchWord = searchWord;
        dt.limit = pageSize;
        // The offset skips all earlier pages: pageNum 2 with a page size of 20 gives offset 40.
        dt.offset = pageNum * dt.limit;
        return presenter.fetchDesks(dt);
    }

    public interface OnDeskClickListener {
        void onDeskClick(int position, Desk desk);
    }
}

/*
 * Shows a paged list of desks matching a search word, grouping rows under a room header and
 * reporting taps to a registered listener. newInstance stores the word, getObservable combines it
 * with the current page into a ReqDesk for the fetcher, and bindItem fills each row and wires its
 * click. Taps reach the caller only through the listener given to setListener, because onItemClick
 * is empty.
 */
package com.priratix.ui.list;

import android.view.View;
import android.widget.LinearLayout;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.req.ReqDesk;
import com.brivofen.core.baselist.BaseListFragment2;
import com.brivofen.core.baselist.BaseViewHolder2;
import com.lorvatia.core.utils.NumericFormat;
import com.brivofen.core.util.StringUtils;
import com.priratix.bean.Desk;
import com.priratix.ui.store.DeskListFetcher;

import rx.Observable;

public class DeskListFragment extends BaseListFragment2<DeskListFetcher,Desk> {

    /**
     * Sets the search word straight on the field and does not put it in the fragment arguments.
     */
    public static DeskListFragment newInstance(String word){
        DeskListFragment listFragment = new DeskListFragment();
        listFragment.searchWord=word;
        return listFragment;
    }
    private String searchWord;
    @Override
    protected int getItemLayout() {
        return R.layout.item_desk;
    }

    @Override
    protected void bindItem(BaseViewHolder2 holder, Desk item, int position) {
        LinearLayout header = holder.getView(R.id.ll_room);

        // the room header is shown only where the room changes
        if(position==0){
            header.setVisibility(View.VISIBLE);
        }else{
            // Compares with the previous adapter item, ignoring case, so rooms "Hall" then "hall"
            // show a single header over both rows.
            Desk lastDesk = adapter.getItem(position-1);
            String room = item.room;
            boolean visible = lastDesk.room.equalsIgnoreCase(room);
            header.setVisibility(visible?View.GONE:View.VISIBLE);

        }

        // A null or empty memo becomes "", so the capacity text then ends with the trailing space.
        final String memo = StringUtils.isEmpty(item.memo)?"":item.memo;
        holder.setText3(R.id.tv_room,item.room);
        holder.setText3(R.id.tv_name,item.title);
        holder.setText3(R.id.tv_personLimit, NumericFormat.formatDouble(item.personLimit)+"人桌 "+memo);
        holder.getView(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, a tap does nothing.
                if(listener!=null)
                    listener.onDeskSelected(position,item);
            }
        });
    }

    @Override
    protected void onItemClick(View view, int position) {

    }

    public interface DeskSelectListener{
        void onDeskSelected(int position,Desk item);
    }

    private DeskSelectListener listener;

    public void setListener(DeskSelectListener listener){
        this.listener = listener;
    }

    private int pageSize = 20;

    @Override
    protected Observable getObservable() {
        ReqDesk req = new ReqDesk();
        req.searchWord = searchWord;
        req.limit = pageSize;
        // The offset counts whole pages, so page 2 with pageSize 20 asks for items from offset 40.
        req.offset = pageIndex * pageSize;
        return fetcher.fetchDesks(req);
    }

}

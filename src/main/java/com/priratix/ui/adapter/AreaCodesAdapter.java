/*
 * Shows area codes as rows of name and code, and reports a tapped row to an optional listener.
 * Each bind attaches a click handler that records the tapped position, rebinds the whole list, and
 * then calls the listener with that position and item. The list passed to the constructor is
 * stored as given, so the adapter must be notified before changes to that list appear on screen.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.AreaCodeBean;

import java.util.List;

public class AreaCodesAdapter extends RecyclerView.Adapter {

    /**
     * Callback for a row tap; it receives the position captured at bind time and the item at that
     * position.
     */
    public interface AreaCodeSelectListener {
        void onAreaCodeSelected(int position, AreaCodeBean areaCode);
    }

    class AreaCodeViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView codeView;

        public AreaCodeViewHolder(View root) {
            super(root);
            nameView = (TextView) root.findViewById(R.id.tv_name);
            codeView = (TextView) root.findViewById(R.id.tv_code);
        }

    }

    private List<AreaCodeBean> areaCodes;
    /**
     * Index of the last tapped row; -1 means no row has been tapped yet.
     */
    private int selectedPosition = -1;
    private AreaCodeSelectListener listener;
    private Context context;

    public AreaCodesAdapter(Context c, List<AreaCodeBean> areaCodes) {
        this.areaCodes = areaCodes;
        context = c;
    }

    @Override
    public int getItemCount() {
        return areaCodes.size();
    }

    @Override
    public AreaCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_code, parent, false);
        return new AreaCodeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates AreaCodeViewHolder
        // instances.
        bindItem((AreaCodeViewHolder) holder, position);
    }

    public void setListener(AreaCodeSelectListener listener) {
        this.listener = listener;
    }

    /**
     * position is captured as final, so the click handler reports the position the row had when it
     * was bound. Because every tap rebinds the whole list, all handlers are refreshed after each
     * tap.
     */
    public void bindItem(AreaCodeViewHolder holder, final int position) {
        final AreaCodeBean areaCode = areaCodes.get(position);
        holder.nameView.setText(areaCode.name);
        holder.codeView.setText(areaCode.code);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // All rows are rebound before the listener runs, so the listener sees the adapter
                // already updated.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onAreaCodeSelected(position, areaCode);
                }
            }
        });
    }
}

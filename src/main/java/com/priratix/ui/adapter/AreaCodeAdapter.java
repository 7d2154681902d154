/*
 * Lists area codes as name and code rows and reports a tapped row to one optional listener. A tap
 * stores the row's position, asks the RecyclerView to rebind every row, then calls the listener
 * with that position and the AreaCodeBean.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.AreaCodeBean;

import java.util.List;

public class AreaCodeAdapter extends RecyclerView.Adapter<AreaCodeAdapter.AreaCodeViewHolder>{

    /**
     * The caller's list itself is kept, so whoever changes it must also notify the adapter.
     */
    private List<AreaCodeBean> areaCodes;
    private OnAreaCodeSelectedListener listener;
    private int selectedPosition;

    public AreaCodeAdapter(Context context, List<AreaCodeBean> areaCodes) {
        this.areaCodes = areaCodes;
    }

    @Override
    public int getItemCount() {
        return areaCodes.size();
    }

    @Override
    public void onBindViewHolder(AreaCodeViewHolder holder, int position) {
        final AreaCodeBean area = areaCodes.get(position);
        holder.nameText.setText(area.name);
        holder.codeText.setText(area.code);
        // The handler captures the position from this bind; it stays correct as long as the list
        // is rebound after any insert or removal.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // notifyDataSetChanged rebinds every visible row, not just the tapped one.
                notifyDataSetChanged();
                if (listener != null)
                    listener.onAreaCodeSelected(position, area);
            }
        });
    }

    @Override
    public AreaCodeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_area_code, parent, false);
        return new AreaCodeViewHolder(view);
    }

    class AreaCodeViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, codeText;

        public AreaCodeViewHolder(View view) {
            super(view);
            nameText = (TextView)view.findViewById(R.id.tv_name);
            codeText = (TextView)view.findViewById(R.id.tv_code);
        }
    }

    /**
     * Replaces any earlier listener; null turns reporting off while taps still record the
     * position.
     */
    public void setOnItemClickListener(OnAreaCodeSelectedListener onAreaCodeSelectedListener) {
        this.listener = onAreaCodeSelectedListener;
    }

    public interface OnAreaCodeSelectedListener {
        void onAreaCodeSelected(int position, AreaCodeBean areaCodeBean);
    }
}

/*
 * Lists saved merchant entries as numbered rows and colors the one whose url equals currentUrl. A
 * row with a url shows that url, the username and an optional delete button; a row without one
 * shows an add button instead. Delete and row taps go to one optional listener, and remove edits
 * the list passed to the constructor and then rebinds.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.merchant.MerchantSettings;
import com.brivofen.core.util.StringUtils;

import java.util.List;

public class MerchantSettingsAdapter extends RecyclerView.Adapter<MerchantSettingsAdapter.MerchantViewHolder> {

    private List<MerchantSettings> merchants;
    private OnMerchantActionListener listener;
    private Context context;
    /**
     * The url of the active entry; null or empty means no row is highlighted.
     */
    private String currentUrl;
    private boolean showDelete = true;

    public MerchantSettingsAdapter(Context context, List<MerchantSettings> merchants) {
        this.merchants = merchants;
        this.context = context;
    }

    public String getCurrentUrl() {
        return currentUrl;
    }

    @Override
    public int getItemCount() {
        return merchants.size();
    }

    @Override
    public void onBindViewHolder(MerchantViewHolder holder, final int position) {

        // Numbered from 1, so position 2 shows "3.".
        holder.indexText.setText((position+1)+".");
        final MerchantSettings merchant = merchants.get(position);
        // An empty url becomes "" so the case-insensitive match below always compares against a
        // non-null string.
        String url = merchant.url;
        if(StringUtils.isEmpty(url)){
            url = "";
        }
        if(!StringUtils.isEmpty(merchant.url)){
            holder.addButton.setVisibility(View.GONE);
            holder.urlText.setText(merchant.url);
            holder.nameText.setText(merchant.username);
            // showDelete only affects rows with a url; a row without one never shows delete.
            holder.deleteButton.setVisibility(showDelete ? View.VISIBLE : View.GONE);
        }else{
            holder.addButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
        }

        // Attached on every row; on a row without a url the button is hidden, so it cannot be
        // tapped.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMerchantDelete(position, merchant);
            }
        });

        // Example: currentUrl "ABC" matches a row url "abc"; an empty currentUrl matches nothing,
        // not even a row without a url.
        boolean selected = !StringUtils.isEmpty(currentUrl) && currentUrl.equalsIgnoreCase(url);
        holder.urlText.setTextColor(context.getResources().getColor(selected
                ? R.color.themeColor : R.color.kTextColor));
        // Taps anywhere on the row report the entry whether or not it has a url.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onMerchantClick(position, merchant);
            }
        });
    }

    @Override
    public MerchantViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_merchant_settings, parent, false);
        return new MerchantViewHolder(view);
    }

    class MerchantViewHolder extends RecyclerView.ViewHolder {

        TextView nameText, urlText, indexText;
        TextView deleteButton, addButton;
        RelativeLayout rootLayout;

        public MerchantViewHolder(View view) {
            super(view);
            rootLayout = (RelativeLayout) view.findViewById(R.id.root);
            indexText = (TextView)view.findViewById(R.id.idx);
            urlText = (TextView) view.findViewById(R.id.tv_merchant_url);
            nameText = (TextView) view.findViewById(R.id.tv_merchant_name);
            deleteButton = (TextView)view.findViewById(R.id.btn_del);
            addButton = (TextView)view.findViewById(R.id.btn_add);
        }
    }

    /**
     * Takes effect on the next bind; no refresh is requested here.
     */
    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    public void setOnMerchantActionListener(OnMerchantActionListener onMerchantActionListener) {
        this.listener = onMerchantActionListener;
    }

    /**
     * Refreshes at once so the highlight moves immediately.
     */
    public void setCurrentUrl(String currentUrl) {
        this.currentUrl = currentUrl;
        notifyDataSetChanged();
    }

    /**
     * Removes from the caller's list itself, then rebinds every row so numbering and captured
     * positions shift; removing position 1 of three rows leaves rows "1." and "2.".
     */
    public void remove(int position) {
        merchants.remove(position);
        notifyDataSetChanged();
    }

    public interface OnMerchantActionListener {
        void onMerchantDelete(int position, MerchantSettings merchantSettings);
        void onMerchantClick(int position, MerchantSettings merchantSettings);
    }
}

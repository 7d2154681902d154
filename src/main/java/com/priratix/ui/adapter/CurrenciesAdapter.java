/*
 * Lists currencies as name(rate) rows and highlights the base currency, whose type is kept in
 * baseCurrencyId. A tap sets that id to the tapped currency's type, rebinds all rows so the
 * highlight moves, and then tells the optional listener. setBaseCurrencyId makes the same change
 * from code, including the refresh but without a listener callback.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Currency;
import com.lorvatia.core.utils.NumericFormat;

import java.util.List;

public class CurrenciesAdapter extends RecyclerView.Adapter {

    public interface CurrencySelectListener {
        void onCurrencySelected(int position, CurrencySettings currency);
    }

    class CurrencyViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        public CurrencyViewHolder(View root) {
            super(root);
            nameView = (TextView) root.findViewById(R.id.tv_name);
        }
    }

    private List<CurrencySettings> currencies;
    /**
     * Type of the currency drawn highlighted, compared case-insensitively with each entity's type.
     * It starts as a fixed placeholder string and must not be null, since bindItem calls
     * equalsIgnoreCase on it.
     */
    public String baseCurrencyId = "BaseCurrencyID";
    private Context context;
    private CurrencySelectListener listener;

    public CurrenciesAdapter(Context c, List<CurrencySettings> currencies) {
        this.currencies = currencies;
        context = c;
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency, parent, false);
        return new CurrencyViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CurrencyViewHolder) holder, position);
    }

    public void setListener(CurrencySelectListener listener) {
        this.listener = listener;
    }

    public void bindItem(CurrencyViewHolder holder, final int position) {
        final CurrencySettings currency = currencies.get(position);
        Currency cEntity = currency.entity;
        // currency.entity must be non-null. The exchange rate, formatted by
        // NumericFormat.formatDouble, is appended in parentheses right after the name, giving text
        // of the form name(rate).
        String name = cEntity.name + String.format("(%s)", NumericFormat.formatDouble(cEntity.exchangeRate));
        holder.nameView.setText(name);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the tapped type and rebinds every row, so only rows with a matching type
                // use the theme colour. The listener is called after the highlight has already
                // moved.
                baseCurrencyId = currency.entity.type;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onCurrencySelected(position, currency);
                }
            }
        });
        // A row whose type matches baseCurrencyId, ignoring case, gets themeColor and any other
        // row gets kTextColor. The colour is set on every bind, so a recycled row never keeps a
        // stale highlight.
        int nameColorResId = baseCurrencyId.equalsIgnoreCase(currency.entity.type) ? R.color.themeColor : R.color.kTextColor;
        holder.nameView.setTextColor(context.getResources().getColor(nameColorResId));
    }

    /**
     * Refreshes the list itself, so callers need no separate notify call; no listener is called.
     */
    public void setBaseCurrencyId(String baseCurrencyId) {
        this.baseCurrencyId = baseCurrencyId;
        notifyDataSetChanged();
    }

}

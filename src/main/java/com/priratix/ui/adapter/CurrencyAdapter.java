/*
 * Lists currencies as "name(rate)" rows and colors the row whose type matches baseCurrencyId. The
 * highlight lives in that one string: a tap or setBaseCurrencyId changes it and rebinds every row
 * so only the matching type keeps the theme color, and a tap then tells the optional listener.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.settings.CurrencySettings;
import com.brivofen.api.bean.store.Currency;
import com.lorvatia.core.utils.NumericFormat;

import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder> {

    private List<CurrencySettings> currencies;
    private OnCurrencyClickListener listener;
    private Context context;
    /**
     * Compared case-insensitively with each row's entity type; being public it can also be set
     * directly, but then no rebind happens.
     */
    public String baseCurrencyId = "BaseCurrencyID";

    public CurrencyAdapter(Context context, List<CurrencySettings> currencies) {
        this.currencies = currencies;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, final int position) {
        final CurrencySettings settings = currencies.get(position);
        Currency currency = settings.entity;
        // A currency named N whose formatted rate is R reads "N(R)".
        String content = currency.name + String.format("(%s)", NumericFormat.formatDouble(currency.exchangeRate));
        holder.nameText.setText(content);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored before notifying so the rebind already colors the tapped row.
                baseCurrencyId = settings.entity.type;
                notifyDataSetChanged();
                if (listener != null)
                    listener.onCurrencyClick(position, settings);
            }
        });
        // Set on every bind so a recycled view does not keep the highlight of another row.
        holder.nameText.setTextColor(context.getResources().getColor(baseCurrencyId.equalsIgnoreCase(settings.entity.type)
                ? R.color.themeColor : R.color.kTextColor));
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency, parent, false);
        return new CurrencyViewHolder(view);
    }

    class CurrencyViewHolder extends RecyclerView.ViewHolder {

        TextView nameText;

        public CurrencyViewHolder(View view) {
            super(view);
            nameText = (TextView)view.findViewById(R.id.tv_name);
        }
    }

    public void setOnCurrencyClickListener(OnCurrencyClickListener onCurrencyClickListener){
        this.listener = onCurrencyClickListener;
    }

    /**
     * Unlike a direct field write, this refreshes the list at once.
     */
    public void setBaseCurrencyId(String baseCurrencyId) {
        this.baseCurrencyId = baseCurrencyId;
        notifyDataSetChanged();
    }

    public interface OnCurrencyClickListener {
        void onCurrencyClick(int pos, CurrencySettings currencySettings);
    }
}

/*
 * Lists currency options as text rows showing the name and formatted exchange rate, tinting in the
 * theme colour each row whose type matches selectedType. Selection is kept by type, not by
 * position, so it survives reordering, and every row that shares the selected type is highlighted.
 * A tap stores that row's type, redraws all rows and notifies OnItemClickListener.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.lorvatia.bean.CurrencyOption;
import com.lorvatia.core.utils.NumericFormat;

import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder> {

    private OnItemClickListener listener;
    private List<CurrencyOption> currencies;
    private Context context;
    /**
     * Compared case-insensitively with each option's type; the initial value highlights any option
     * whose type is BaseCurrencyID.
     */
    public String selectedType = "BaseCurrencyID";

    public CurrencyAdapter(Context context, List<CurrencyOption> currencies) {
        this.currencies = currencies;
        this.context = context;
    }

    @Override
    public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_currency, parent, false);
        return new CurrencyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CurrencyViewHolder holder, final int position) {
        final CurrencyOption currency = currencies.get(position);

        // The label is the name followed by the rate in parentheses, as formatted by
        // NumericFormat.formatDouble.
        holder.nameText.setText(currency.name + String.format("(%s)", NumericFormat.formatDouble(currency.exchangeRate)));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedType = currency.type;
                notifyDataSetChanged();
                if (listener != null) listener.onItemClick(position, currency);
            }
        });

        // The colour is set on every bind in both branches, so a recycled row never keeps a stale
        // highlight.
        holder.nameText.setTextColor(context.getResources().getColor(selectedType.equalsIgnoreCase(currency.type) ? R.color.themeColor : R.color.kTextColor));
    }

    @Override
    public int getItemCount() {
        return currencies.size();
    }

    class CurrencyViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;

        public CurrencyViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, CurrencyOption currency);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unlike assigning the public field directly, this also refreshes all rows.
     */
    public void setSelectedType(String type) {
        this.selectedType = type;
        this.notifyDataSetChanged();
    }
}

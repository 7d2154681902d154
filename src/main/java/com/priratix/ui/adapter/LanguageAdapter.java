/*
 * Lists languages with an icon and label and shows a check mark on the one selected row. The
 * selection is an index into the list: taps, setSelectedPosition and setSelectedLocale move it,
 * and a row shows the mark when its position equals it. The row layout is item_language unless the
 * second constructor passes another, which must still hold the ids iv, tv and iv_check.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.LangBean;

import java.util.List;

public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.LanguageViewHolder> {

    private List<LangBean> languages;
    private OnLanguageClickListener listener;
    /**
     * Starts at 0, so the first row is checked until something else is chosen.
     */
    private int selectedPosition = 0;
    private int layoutId = R.layout.item_language;

    public LanguageAdapter(Context context, List<LangBean> languages) {
        this.languages = languages;
    }

    public LanguageAdapter(Context context, List<LangBean> languages, int layoutId) {
        this(context, languages);
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public void onBindViewHolder(LanguageViewHolder holder, final int position) {
        final LangBean lang = languages.get(position);
        holder.iconView.setImageResource(lang.IconId);
        holder.textView.setText(lang.Text);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                // Rebinding every row moves the check mark before the listener runs.
                LanguageAdapter.this.notifyDataSetChanged();
                if (listener != null)
                    listener.onLanguageClick(position, lang);
            }
        });
        // Set on every bind, so a recycled row loses a stale mark.
        holder.checkView.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new LanguageViewHolder(view);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;
        TextView textView;
        ImageView checkView;

        public LanguageViewHolder(View view) {
            super(view);
            checkView = (ImageView) view.findViewById(R.id.iv_check);
            iconView = (ImageView) view.findViewById(R.id.iv);
            textView = (TextView) view.findViewById(R.id.tv);
        }
    }

    public void setOnLanguageClickListener(OnLanguageClickListener onLanguageClickListener) {
        this.listener = onLanguageClickListener;
    }

    /**
     * No rebind is requested here; the new mark shows on the next bind.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        // Adapts the other listener shape onto the same field, so whichever setter ran last is the
        // one called.
        this.listener = onItemClickListener::OnItemClick;
    }

    /**
     * Selects the row whose locale equals the given one; no match leaves the selection as is.
     */
    public void setSelectedLocale(String locale) {
        // The loop does not stop at a match, so with duplicate locales the last one is selected;
        // like setSelectedPosition it does not rebind.
        for (int i = 0; i < languages.size(); i++) {
            if (languages.get(i).Locale.equals(locale)) {
                selectedPosition = i;
            }
        }
    }

    public interface OnItemClickListener {
        void OnItemClick(int position, LangBean bean);
    }

    public interface OnLanguageClickListener {
        void onLanguageClick(int position, LangBean langBean);
    }
}

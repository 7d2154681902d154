/*
 * Lists languages with a flag icon and a name, and shows a check mark on the selected row. A tap
 * records the position, rebinds all rows so the check moves, and then calls the optional listener.
 * setSelectedPosition sets the checked row from code but leaves the refresh to the caller.
 */
package com.priratix.ui.adapter;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cordova.tuziERP.R;
import com.brivofen.api.bean.LangBean;

import java.util.List;

public class LanguagesAdapter extends RecyclerView.Adapter {

    public interface LanguageSelectListener {
        void onLanguageSelected(int position, LangBean language);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
        ImageView checkIcon;
        ImageView flagIcon;
        TextView nameText;

        public LanguageViewHolder(View root) {
            super(root);
            checkIcon = (ImageView) root.findViewById(R.id.iv_check);
            flagIcon = (ImageView) root.findViewById(R.id.iv);
            nameText = (TextView) root.findViewById(R.id.tv);
        }
    }

    private List<LangBean> languages;
    /**
     * Starts at 0, so the first language is checked until a tap or setSelectedPosition picks
     * another; a value outside the list leaves every check hidden.
     */
    private int selectedPosition = 0;
    private LanguageSelectListener listener;
    private Context context;

    public LanguagesAdapter(Context c, List<LangBean> languages) {
        this.languages = languages;
        context = c;
    }

    @Override
    public int getItemCount() {
        return languages.size();
    }

    @Override
    public LanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_language, parent, false);
        return new LanguageViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((LanguageViewHolder) holder, position);
    }

    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    public void bindItem(LanguageViewHolder holder, final int position) {
        final LangBean lang = languages.get(position);
        // IconId is used as a drawable resource id and Text as the displayed name.
        holder.flagIcon.setImageResource(lang.IconId);
        holder.nameText.setText(lang.Text);
        // The handler captures the position at bind time; the full rebind after each tap keeps
        // every handler current.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onLanguageSelected(position, lang);
                }
            }
        });
        // Check visibility is set on every bind, so a recycled row drops a check left from another
        // language; with selectedPosition 2, only the third row shows it.
        holder.checkIcon.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * Does not rebind; call notifyDataSetChanged afterwards for the check to move.
     */
    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
    }


}

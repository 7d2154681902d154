/*
 * Wraps one row view, caches child views by id, and forwards a click on the row to an
 * AdapterView.OnItemClickListener. The click position comes from RecyclerView when it has a valid
 * one, else from the position set by the ListView path. A row that has no background gets the
 * theme's selectable background so that clicks show feedback.
 */
package com.lorvatia.core.widget.adapter;

import android.content.res.Resources;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
	private final AdapterView.OnItemClickListener listener;
	/**
	 * Caches findViewById results per id, so each id is searched in the row at most once while the
	 * lookup finds a view.
	 */
	private SparseArray<View> views = new SparseArray<View>();
	private int position = -1;
	public ItemViewHolder(View v, AdapterView.OnItemClickListener l) {
		super(v);
		listener = l;
		v.setOnClickListener(this);
		if (v.getBackground() == null) {
			TypedValue outValue = new TypedValue();
			Resources.Theme theme = v.getContext().getTheme();
			// Setting a background can replace the padding with the drawable's own, so the padding
			// is saved here and put back after.
			int paddingTop = v.getPaddingTop();
			int paddingBottom = v.getPaddingBottom();
			int paddingLeft = v.getPaddingLeft();
			int paddingRight = v.getPaddingRight();
			if (theme.resolveAttribute(android.R.attr.selectableItemBackground, outValue, true)) {
				v.setBackgroundResource(outValue.resourceId);
			}
			v.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
		}
	}
	private View findView(int id) {
		return getView(id);
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public ItemViewHolder setText2(int id, CharSequence charSequence) {
		View view = findView(id);
		if (view instanceof TextView) {//保证设置的是TextView的情况。
			((TextView) view).setText(charSequence);
		}
		return this;
	}
	/**
	 * The cast is unchecked; a wrong T fails with ClassCastException where the caller uses the
	 * result, not here.
	 */
	public <T extends View> T getView(int id) {
		View view = views.get(id);
		if (view == null) {//说明在缓存里面找不到
			view = itemView.findViewById(id);
			//调用itemView的findViewById，找到id所在的view
			views.put(id, view);
			//缓存一下。
		}
		return (T) view;
	}
	@Override
	public void onClick(View v) {
		if (listener != null) {
			int position = getAdapterPosition();
			//适配器位置无效时使用手动记录的位置
			if (position >= 0) {
				// The parent argument is null, so listeners must not read the AdapterView; the
				// position includes any header offset.
				listener.onItemClick(null, v, position, getItemId());
			} else if (this.position > -1) {
				listener.onItemClick(null, v, this.position, getItemId());
			}
		}
	}
}

/*
 * A RecyclerView holder that keeps the context and item view it is built with, plus an initially
 * empty SparseArray of views. create is a static shortcut for the constructor, used for the
 * load-more footers.
 */
package com.brivofen.widget.loadMore;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

public class ViewHolder extends RecyclerView.ViewHolder {
	private Context context;
	private View contentView;
	private SparseArray<View> views;

	public ViewHolder(Context context, View itemView) {
		super(itemView);
		this.context = context;
		this.contentView = itemView;
		views = new SparseArray<>();
	}

	public static ViewHolder create(Context context, View itemView) {
		return new ViewHolder(context, itemView);
	}
	
}

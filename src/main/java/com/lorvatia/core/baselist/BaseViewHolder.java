/*
 * Wraps an item view for the list adapter and caches its child views by id, so rebinding a
 * recycled holder skips repeated findViewById calls. The setters look views up through that cache
 * and return the holder, so calls can be chained.
 */
package com.lorvatia.core.baselist;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

/**
 * @desc About 封装ViewHolder
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {
    public View convertView;
    private final SparseArray<View> views;

    /**
     * ViewHolder 视图
     */
    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
        views = new SparseArray<>();
    }

    public View getConvertView() {
        return convertView;
    }

    /**
     * 获取Item控件
     */
    public <T extends View> T getView(int viewId) {
        // An id not found in the layout stores null and is searched again on the next call. The
        // cast is unchecked, so the caller's type must match the actual view.
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }


    /**
     * 设置Item文本
     */
    public BaseViewHolder setText(int viewId, CharSequence value) {
        TextView view = (TextView) getView(viewId);
        view.setText(value);
        return this;
    }

    /**
     * 设置 Item 图片
     * @param imageUrl 图片Url
     */
    public BaseViewHolder setImageUrl(int viewId, Context mContext, String imageUrl, int placeHolderRes, int errorRes, int dontAnimateRes) {

        // Glide shows placeHolderRes while loading and errorRes if the load fails, and dontAnimate
        // skips the transition when the image appears.
        ImageView view = (ImageView) getView(viewId);

        //通过Glide来加载图片
        Glide.with(mContext)
                .load(imageUrl)
                .placeholder(placeHolderRes)
                .error(errorRes)
                .dontAnimate()
                .into(view);
        return this;
    }

}

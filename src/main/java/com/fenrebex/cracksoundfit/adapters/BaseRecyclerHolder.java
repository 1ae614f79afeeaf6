/*
 * ViewHolder that caches child views by id in a SparseArray, so repeated convert calls don't
 * repeat findViewById. It offers chained setters for text and for images loaded with Glide.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

/**
 * BaseRecyclerAdapter 的 ViewHolder，缓存查找过的子 View
 */
public class BaseRecyclerHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final Context context;

    public BaseRecyclerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    /**
     * 根据 id 取子 View
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        // A stored null looks the same as a miss, so an id that is absent from the item layout is
        // searched again on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked: the caller's expected type must match the real view, or a
        // ClassCastException appears at the assignment.
        return (T) view;
    }

    /**
     * 设置文字
     */
    public BaseRecyclerHolder setText(int viewId, String text) {
        TextView tv = getView(viewId);
        tv.setText(text);
        return this;
    }

    /**
     * 用 Glide 加载网络图片
     */
    public BaseRecyclerHolder setImageByUrl(int viewId, String url) {
        ImageView iv = getView(viewId);
        // Glide is tied to the Context given to the constructor, so that context decides the
        // request's lifecycle.
        Glide.with(context).load(url).into(iv);
        return this;
    }
}

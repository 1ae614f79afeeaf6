/*
 * Backs a grid of up to three local images plus an "add" cell. getCount adds one slot while fewer
 * than three images exist. getView shows the picture for real positions and the add label for the
 * extra slot. Images load from ImageItem.path as local files through Glide, and notifyDataChanged
 * swaps the list reference and redraws.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrebex.cracksoundfit.R;
import com.lzy.imagepicker.bean.ImageItem;

import java.io.File;
import java.util.List;

/**
 * 评价的图片格子：最多 3 张图，不满 3 张时最后一格是“添加”（position == 图片数）
 */
public class ThreeGridViewAdapter extends BaseAdapter {
    private static final int MAX = 3;
    private Context mContext;
    private List<ImageItem> mList;

    public ThreeGridViewAdapter(Context context, List<ImageItem> list) {
        this.mContext = context;
        this.mList = list;
    }

    /**
     * 换成新的图片列表并刷新
     */
    public void notifyDataChanged(List<ImageItem> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    private int imageCount() {
        // Lists longer than MAX are clamped, so images past the third are never shown; a null list
        // counts as empty.
        return mList == null ? 0 : Math.min(mList.size(), MAX);
    }

    @Override
    public int getCount() {
        int count = imageCount();
        // Example: no images gives 1 cell, which is add only. 2 images give 3 cells, the last one
        // being add. 3 or more images give exactly 3 cells and no add cell.
        return count < MAX ? count + 1 : count;
    }

    @Override
    public Object getItem(int position) {
        // The add slot has no backing item, so it returns null.
        return position < imageCount() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_three_grid, parent, false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.three_grid_image);
            holder.add = (TextView) convertView.findViewById(R.id.three_grid_add);
            convertView.setTag(holder);
        } else {
            // A recycled view carries the holder that was stored in its tag when it was first
            // inflated.
            holder = (ViewHolder) convertView.getTag();
        }
        // Both branches set both visibilities, so a recycled cell that changes role never shows an
        // image and the add label together.
        if (position < imageCount()) {
            holder.add.setVisibility(View.GONE);
            holder.image.setVisibility(View.VISIBLE);
            Glide.with(mContext).load(new File(mList.get(position).path)).into(holder.image);
        } else {
            holder.image.setVisibility(View.GONE);
            holder.add.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView image;
        TextView add;
    }
}

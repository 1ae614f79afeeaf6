/*
 * Lists GymSelectBean texts. Selected beans get the selected state and orange text, and the others
 * get black text. A click reports the view and its current position to the BtnClickInter.
 * Selection lives in the beans and is read again on every bind, so the caller flips isSelect and
 * notifies the adapter to repaint.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.BtnClickInter;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.GymSelectBean;

import java.util.List;

/**
 * 筛选弹窗（SelectTypePopupWindow）的文字列表，选中项橙色，点击回调 clickAdapterView
 */
public class SimpleStringAdapter extends RecyclerView.Adapter<SimpleStringAdapter.ViewHolder> {
    private Activity mContext;
    private List<GymSelectBean> mList;
    private BtnClickInter listener;

    public SimpleStringAdapter(Activity context, List<GymSelectBean> list, BtnClickInter listener) {
        this.mContext = context;
        this.mList = list;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_simple_string, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        GymSelectBean bean = mList.get(position);
        holder.tvContent.setText(bean.getContent());
        // setSelected drives any state-list drawable on the text view; the text color is also set
        // explicitly on the next line.
        holder.tvContent.setSelected(bean.isSelect());
        // Both branches set a color, so a recycled view never keeps the orange of an item that was
        // selected before.
        holder.tvContent.setTextColor(ContextCompat.getColor(mContext, bean.isSelect() ? R.color.orange : R.color.black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read at click time, so it matches the item even after moves
                    // since the bind; a null listener makes clicks do nothing.
                    listener.clickAdapterView(v, holder.getLayoutPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows an empty list rather than failing.
        return mList == null ? 0 : mList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvContent;

        ViewHolder(View itemView) {
            super(itemView);
            tvContent = (TextView) itemView.findViewById(R.id.simple_string_text);
        }
    }
}

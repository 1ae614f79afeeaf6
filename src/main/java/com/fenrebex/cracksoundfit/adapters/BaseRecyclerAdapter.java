/*
 * Single-layout RecyclerView adapter. onCreateViewHolder inflates itemLayoutId into a
 * BaseRecyclerHolder, and onBindViewHolder wires the item click before handing the item to the
 * subclass's convert. A scroll listener added on attach keeps isScrolling current, so convert can
 * tell whether the list is moving. The list is held by reference and never copied.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用 RecyclerView 适配器：每项用 itemLayoutId 布局，子类在 convert 里绑定数据。
 * 列表按引用保存，调用方改完列表再 notifyDataSetChanged 即可。
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerHolder> {
    protected Context mContext;
    private List<T> list;
    private LayoutInflater inflater;
    private int itemLayoutId;
    private boolean isScrolling;            //列表是否在滑动
    private OnItemClickListener listener;
    /**
     * Set in onAttachedToRecyclerView and passed to the click listener as its parent argument. It
     * is null until the adapter is attached.
     */
    private RecyclerView recyclerView;

    public interface OnItemClickListener {
        void onItemClick(RecyclerView parent, View view, int position);
    }

    public BaseRecyclerAdapter(Context context, List<T> list, int itemLayoutId) {
        this.mContext = context;
        this.list = list;
        this.itemLayoutId = itemLayoutId;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Any non-idle state, dragging or settling, counts as scrolling. The flag is only
                // read at bind time, so items already bound are not rebound when scrolling stops.
                isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
            }
        });
    }

    @Override
    public BaseRecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(itemLayoutId, parent, false);
        return new BaseRecyclerHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(final BaseRecyclerHolder holder, int position) {
        // 点击时才取 listener，适配器设置之后再 setOnItemClickListener 也有效
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getLayoutPosition is read at click time, so the reported position follows
                    // moves made after the bind.
                    listener.onItemClick(recyclerView, v, holder.getLayoutPosition());
                }
            }
        });
        // The isScrolling value passed here is a snapshot taken at this moment of binding.
        convert(holder, list.get(position), position, isScrolling);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero items, so no bind happens and list.get is never reached.
        return list == null ? 0 : list.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定一项数据
     *
     * @param isScrolling 列表是否正在滑动
     */
    public abstract void convert(BaseRecyclerHolder holder, T item, int position, boolean isScrolling);
}

/*
 * Binds one unfinished order row from WiteCheckOrder.DataBean, showing the start time, the title,
 * and the post price followed by "元". It uses the same fields as the finished-order adapter but
 * writes them into the uncomplete view ids.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.WiteCheckOrder;

import java.util.List;

public class CompleteingAdapter extends BaseQuickAdapter<WiteCheckOrder.DataBean, BaseViewHolder> {


    public CompleteingAdapter(@LayoutRes int layoutResId, @Nullable List<WiteCheckOrder.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final WiteCheckOrder.DataBean item) {
        helper.setText(R.id.uncomplet_tv_day,item.getStart_time())
                .setText(R.id.uncomplete_tv_time,item.getTitle())
                .setText(R.id.uncomplete_tv_money,item.getPost_price()+"元");
    }
}

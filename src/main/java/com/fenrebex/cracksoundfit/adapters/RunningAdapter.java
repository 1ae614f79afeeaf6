/*
 * Fills order rows through BaseQuickAdapter's convert, using the layout id and list given to the
 * constructor.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.WiteCheckOrder;

import java.util.List;

public class RunningAdapter extends BaseQuickAdapter<WiteCheckOrder.DataBean, BaseViewHolder> {

    public RunningAdapter(@LayoutRes int layoutResId, @Nullable List<WiteCheckOrder.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WiteCheckOrder.DataBean item) {
        // The start time goes into running_day, the title into running_time, and the post price
        // with a currency suffix into order_statue.
        helper.setText(R.id.running_day, item.getStart_time())
                .setText(R.id.running_time, item.getTitle());
        helper.setText(R.id.order_statue, item.getPost_price() + "元");

    }
}

/*
 * Fills each card row through BaseQuickAdapter's convert, using chained setText calls on the
 * holder.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.MyOnceCardBean;

import java.util.List;

public class MyOnceCardAdapter extends BaseQuickAdapter<MyOnceCardBean, BaseViewHolder> {
    public MyOnceCardAdapter(@LayoutRes int layoutResId, @Nullable List<MyOnceCardBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyOnceCardBean item) {
        // A swim value of 0 selects the first title and any other value selects the second. The
        // count shows getLast_times, a slash, then getAll_times, so 3 and 10 give "3/10". The
        // description text is the same for every row.
        helper.setText(R.id.card_title, item.getSwim() == 0 ? "健身次卡" : "健身游泳次卡")
                .setText(R.id.coupons_date, "有效期至" + item.getExpired_time())
                .setText(R.id.coupons_desc, "仅限成都已开通健身房使用")
                .setText(R.id.card_times, item.getLast_times() + "/" + item.getAll_times());
    }
}

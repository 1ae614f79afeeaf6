/*
 * Binds a CouponsBean row. Type "1" is an experience coupon labelled with its minutes. Any other
 * type is a discount coupon with an enlarged first digit, a "折" suffix and a visible usage line.
 * Title and description are set last.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.CouponsBean;

import java.util.List;

public class CouponsAdapter extends BaseQuickAdapter<CouponsBean, BaseViewHolder> {
    public CouponsAdapter(@LayoutRes int layoutResId, @Nullable List<CouponsBean> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(BaseViewHolder helper,final CouponsBean item) {
        String title;
        if(item.getType().equals("1")) {
            title = item.getCoupon_name()+".体验券";
            // Experience rows hide the slanted tag and the usage line, so a recycled discount row
            // does not leak them; e.g. an experience of 30 shows "30分钟".
            helper.setText(R.id.coupons_discount, item.getExperience() + "分钟") ;
            helper.getView(R.id.slantedTextView).setVisibility(View.GONE);
            helper.getView(R.id.use_condition).setVisibility(View.GONE);
        }else {
            title=item.getCoupon_name()+".折扣券";
            SpannableString spannableString = new SpannableString(item.getDiscount());
            RelativeSizeSpan sizeSpan0 = new RelativeSizeSpan(1.8f);
            // Only character 0 is scaled by 1.8, so "9.5" shows a large 9; an empty discount
            // string throws.
            spannableString.setSpan(sizeSpan0, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView tv_dis = ((TextView) helper.getView(R.id.coupons_discount));
            tv_dis.setText(spannableString);
            tv_dis.append("折");
            helper.getView(R.id.slantedTextView).setVisibility(View.VISIBLE);
            helper.getView(R.id.use_condition).setVisibility(View.VISIBLE);
            // The usage text is a fixed string, not read from the item; index 5 starts right after
            // "消费人数 ", so "1/5" is orange.
            SpannableString colorString = new SpannableString("消费人数 1/5");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.orange));
            colorString.setSpan(colorSpan, 5, colorString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            TextView use_condition = ((TextView) helper.getView(R.id.use_condition));
            use_condition.setText(colorString);

        }
        helper.setText(R.id.coupons_title, title);
        helper.setText(R.id.coupons_desc, item.getDesc());
    }
}

/*
 * Renders recharge history rows through BaseQuickAdapter's convert. Each row shows a payment-type
 * label chosen from the pay-type code, the recharged amount, an optional bonus line and the
 * recharge time. The layout passed to the constructor must contain views with ids type, time,
 * money and is_red.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.RechargeDetailBean;

import java.util.List;

public class RechargeAdapter extends BaseQuickAdapter<RechargeDetailBean, BaseViewHolder> {

    public RechargeAdapter(@LayoutRes int layoutResId, @Nullable List<RechargeDetailBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RechargeDetailBean item) {
        TextView type = helper.getView(R.id.type);
        TextView time = helper.getView(R.id.time);
        TextView money = helper.getView(R.id.money);
        TextView redMoney = helper.getView(R.id.is_red);
        // Pay types "0", "1" and "2" map to the account_money, alipay and wechat string resources;
        // any other code leaves the label empty. The switch needs a non-null code.
        String mType = "";
        switch (item.getPay_type()) {
            case "0":
                mType = mContext.getString(R.string.account_money);
                break;
            case "1":
                mType = mContext.getString(R.string.alipay);
                break;
            case "2":
                mType = mContext.getString(R.string.wechat);
                break;
        }
        type.setText(mType);
        money.setText("充值金额¥" + item.getRecharge_amount() + "元");
        // Only "0" hides the bonus line. Visibility is set in both branches because rows are
        // recycled and may carry the state of an earlier item.
        if (item.getRed_envelopes().equals("0")) {
            redMoney.setVisibility(View.GONE);
        } else {
            redMoney.setVisibility(View.VISIBLE);
            redMoney.setText("赠送金额¥" + item.getRed_envelopes());
        }
        time.setText(item.getRecharge_time());
    }
}

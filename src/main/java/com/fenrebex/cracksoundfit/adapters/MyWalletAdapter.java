/*
 * Shows recharge amount options through BaseQuickAdapter, each with a slanted badge for its
 * red-envelope bonus. Selection lives in each item's isSelect flag, which convert copies onto the
 * amount text view. Taps on that view go to the BtnClickInter set through clickSome, with the view
 * and its current layout position.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.haozhang.lib.SlantedTextView;
import com.fenrebex.cracksoundfit.BtnClickInter;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.MyWalletBean;

import java.util.List;

public class MyWalletAdapter extends BaseQuickAdapter<MyWalletBean.RechargeType, BaseViewHolder> {

    /**
     * Null until clickSome is called; taps before then are ignored.
     */
    public BtnClickInter btnClickInter;


    public MyWalletAdapter(@LayoutRes int layoutResId, @Nullable List<MyWalletBean.RechargeType> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyWalletBean.RechargeType item) {
        TextView textView = helper.getView(R.id.mywallet_text);
        final SlantedTextView slantedTextView = helper.getView(R.id.slantedTextView);
        // Raised to the top of its parent's drawing order so the badge draws over its sibling
        // views.
        slantedTextView.bringToFront();
        // Only the exact string "0" hides the badge; "0.00" would still show it. The value must be
        // non-null.
        if (item.getRed_envelopes().equals("0")) {
            slantedTextView.setVisibility(View.GONE);
        } else {
            slantedTextView.setVisibility(View.VISIBLE);
        }

        textView.setSelected(item.isSelect());


        // The badge colour follows the selection just copied from the item: orange when selected,
        // black otherwise.
        if (textView.isSelected()) {
            slantedTextView.setTextColor(mContext.getResources().getColor(R.color.orange));
        } else {
            slantedTextView.setTextColor(mContext.getResources().getColor(R.color.black));
        }
        slantedTextView.setText("送¥" + item.getRed_envelopes())
                .setTextSize(12)
                .setMode(1);
        textView.setText(item.getAmount() + mContext.getString(R.string.yuan));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (btnClickInter != null) {
                    // getLayoutPosition is read at tap time, so the position matches the row's
                    // current place in the layout.
                    btnClickInter.clickAdapterView(v,helper.getLayoutPosition());
                }

            }
        });


    }

    public void clickSome(BtnClickInter btnClickInter) {
        this.btnClickInter = btnClickInter;
    }
}

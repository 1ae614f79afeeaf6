/*
 * Lays out card options as fixed-width RecyclerView cells. Each holder sizes its row once, when it
 * is created. setView then copies the bean's selection flag onto the root and both text views,
 * writes the price and validity text, and forwards taps to the optional BtnClickInter with the row
 * view and position. The caller's list is kept by reference, so changes to it need a notify call.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibo.sdk.utils.UIUtils;
import com.fenrebex.cracksoundfit.BtnClickInter;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.OnceCardBean;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;

import java.util.List;

public class OnceCardAdapter extends RecyclerView.Adapter<OnceCardAdapter.ViewHolder> {

    private BtnClickInter listener;
    private List<OnceCardBean> mList;
    private Activity mContext;

    public OnceCardAdapter(Activity mContext, List<OnceCardBean> mList, BtnClickInter listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but without attaching gives itemView layout params, which the
        // holder constructor reads and resizes.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_oncecard, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.setView(position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tvPrice;
        TextView tvDays;
        RelativeLayout rootView;

        public ViewHolder(View itemView) {
            super(itemView);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            tvDays = (TextView) itemView.findViewById(R.id.tv_days);
            rootView = (RelativeLayout) itemView.findViewById(R.id.root_view);
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // Each cell gets half of the screen width left after subtracting 76dp. On a 1080px
            // screen where 76dp converts to 228px, the width is (1080 - 228) / 2 = 426px. Integer
            // division drops any odd pixel.
            lp.width = (ActivityUtil.getScreenWidth(mContext) - UIUtils.dip2px(76,mContext)) / 2;
            itemView.setLayoutParams(lp);
        }

        public void setView(final int position, OnceCardBean bean) {
            // The same flag goes to all three views so any state-based drawables or colours in the
            // layout switch together.
            rootView.setSelected(bean.isSelect());
            tvDays.setSelected(bean.isSelect());
            tvPrice.setSelected(bean.isSelect());
            // A bean with num 10 and price 199 shows "10次/199元".
            tvPrice.setText(bean.getNum() + "次/" + bean.getPrice() + "元");
            tvDays.setText("有效期" + bean.getDays() + "天");
            // The position captured here is the one from this bind; each bind replaces the earlier
            // listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickAdapterView(itemView, position);
                    }
                }
            });
        }
    }
}

/*
 * Binds a list of gym entries to RecyclerView rows. onCreateViewHolder inflates one row layout,
 * and onBindViewHolder hands each bean and its position to ViewHolder.setView. setView fills the
 * cover, name, score, rating, distance and label chips, and wires the row click. The adapter keeps
 * the caller's list reference, not a copy, so row count and content follow that list, and a change
 * to it needs a RecyclerView notify call. Row taps are forwarded to the optional BtnClickInter
 * with the row view and position.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.fenrebex.cracksoundfit.BtnClickInter;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.GymListBean;

import java.text.DecimalFormat;
import java.util.List;

public class GymListAdapter extends RecyclerView.Adapter<GymListAdapter.ViewHolder> {

    private Activity mContext;
    private List<GymListBean> mList;
    private BtnClickInter listener;

    public GymListAdapter(Activity mContext, List<GymListBean> mList, BtnClickInter listener) {
        this.mContext = mContext;
        this.mList = mList;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_gym_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // All filling is delegated to the holder; the position is passed along so setView can test
        // for the last row and report it on click.
        holder.setView(position, mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvGymName;
        TextView tvScore;
        SimpleRatingBar ratingBar;
        TextView tvDistance;
        LinearLayout llTips;
        View view;

        public ViewHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvGymName = itemView.findViewById(R.id.tv_gym_name);
            tvScore = itemView.findViewById(R.id.tv_score);
            ratingBar = itemView.findViewById(R.id.ratingBar);
            tvDistance = itemView.findViewById(R.id.tv_distance);
            llTips = itemView.findViewById(R.id.ll_tips);
            view = itemView.findViewById(R.id.view);
        }

        public void setView(final int position, final GymListBean bean) {
            // Only the last row hides the view with id view; in a five-item list, position 4 gets
            // GONE and positions 0 to 3 get VISIBLE. Both branches are set because holders are
            // recycled.
            view.setVisibility(position == getItemCount() - 1 ? View.GONE : View.VISIBLE);
            Glide.with(mContext).load(bean.getThum_img()).asBitmap().into(ivCover);
            tvGymName.setText(bean.getTitle());
            tvScore.setText("(" + bean.getScore() + "分)");
            // The score string feeds both the text and the rating bar, so it must parse as a
            // float; "4.5" shows as (4.5分) and as 4.5 on the bar.
            ratingBar.setRating(Float.parseFloat(bean.getScore()));
            ratingBar.setClickable(false);

            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            // The distance must parse as a float. Metres are shown as km with two decimals, so
            // 2500 shows as "2.50" and 800 shows as "0.80".
            float distance = Float.parseFloat(bean.getDistance()) / 1000;

            tvDistance.setText("位置:距离当前位置" + decimalFormat.format(distance) + "km");
            // A null label list clears chips left over from the gym this holder showed before; an
            // empty list reaches setTips and is cleared there.
            if (bean.getLabels() != null) {
                setTips(bean);
            } else {
                llTips.removeAllViews();
            }
            // setOnClickListener replaces the listener from any earlier bind, so the position
            // reported is the one captured at this bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.clickAdapterView(itemView, position);
                    }
                }
            });

        }

        private void setTips(GymListBean bean) {
            // Clearing first keeps a recycled holder from stacking an earlier gym's chips onto
            // this one; one item_gym_tip view is then added per label, in list order.
            llTips.removeAllViews();
            for (int i = 0; i < bean.getLabels().size(); i++) {
                View view = LayoutInflater.from(mContext).inflate(R.layout.item_gym_tip, null);
                TextView tvTip = view.findViewById(R.id.tv_tip);
                tvTip.setText(bean.getLabels().get(i).getLabel_name());
                llTips.addView(view);
            }
        }
    }
}

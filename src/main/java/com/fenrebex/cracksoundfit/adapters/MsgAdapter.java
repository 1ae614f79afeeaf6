/*
 * Shows message rows through BaseQuickAdapter, which inflates the layout id given to the
 * constructor and calls convert for each bound item. That layout must contain views with ids
 * image, name and time, which get the message image loaded by Glide, its title and its release
 * time.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.MessageBean;

import java.util.List;

public class MsgAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> {
    public MsgAdapter(@LayoutRes int layoutResId, @Nullable List<MessageBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        ImageView imageView = helper.getView(R.id.image);
        TextView name = helper.getView(R.id.name);
        TextView time = helper.getView(R.id.time);
        Glide.with(mContext).load(item.getImg()).into(imageView);
        name.setText(item.getTitle());
        time.setText(item.getRelease_time());
    }
}

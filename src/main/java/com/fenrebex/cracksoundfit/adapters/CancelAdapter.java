/*
 * Binds one posted comment per row: the author's avatar, name, rank and level, the comment time, a
 * star rating, a horizontal list of tag labels, the text and a grid of photos. For the photos it
 * builds thumbnail and full-size URL lists in the same order and wraps them in a TransferConfig
 * tied to the row's GridView. It then initialises ImageLoader and hands everything to
 * BaseGridAdapter, which opens the viewer on tap.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.graphics.Bitmap;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.AlreadyComment;

import java.util.ArrayList;
import java.util.List;

public class CancelAdapter extends BaseQuickAdapter<AlreadyComment.DataBean, BaseViewHolder> {
    public CancelAdapter(@LayoutRes int layoutResId, @Nullable List<AlreadyComment.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper,AlreadyComment.DataBean item) {
        //用户头像
        Glide.with(mContext).load(item.getUsers().getHeader()).asBitmap().into((ImageView) helper.getView(R.id.userIcon));
        //用户昵称
        helper.setText(R.id.userNickName, item.getUsers().getUsername());
        //等级称号
        helper.setText(R.id.level_desc, item.getUsers().getUser_info().getRank_name());
        //等级
        helper.setText(R.id.numberLevel, item.getUsers().getUser_info().getLV());
        //评论时间
        helper.setText(R.id.time, item.getComment_time());
        SimpleRatingBar mSimpleRatingBar = (SimpleRatingBar) helper.getView(R.id.ratingBar);
        //星级
        try {
            // The score arrives as a string: "4.5" gives four and a half stars, while null or
            // unparsable text falls back to zero stars.
            mSimpleRatingBar.setRating(Float.parseFloat(item.getScore()));
        } catch (Exception ex) {
            mSimpleRatingBar.setRating(0);

        }
        //标签
        RecyclerView recycleView=(RecyclerView)helper.getView(R.id.recyclerView);
        // A new layout manager and adapter are set on every bind, so a recycled row never keeps
        // the previous comment's tags.
        recycleView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recycleView.setAdapter(new BaseRecyclerAdapter<AlreadyComment.DataBean.CommentLabelNameBean>(
                mContext, item.getComment_label_name(), R.layout.item_mark) {
            @Override
            public void convert(BaseRecyclerHolder holder, AlreadyComment.DataBean.CommentLabelNameBean item,
                                int position, boolean isScrolling) {
                //设置标签内容
                holder.setText(R.id.markText, item.getContent());
            }
        });

        //内容
        helper.setText(R.id.compression, item.getContent());
        GridView gridView=(GridView)helper.getView(R.id.gridview);
        final List<AlreadyComment.DataBean.GymCommentImgBean> gym_comment_img = item.getGym_comment_img();
        List<String> thumbnailImageList = new ArrayList<>();
        // Both URL lists follow the index of gym_comment_img, so index i in the viewer matches
        // grid cell i.
        for (int i = 0; i < gym_comment_img.size(); i++) {
            thumbnailImageList.add(gym_comment_img.get(i).getSmall_img());
        }
        List<String> sourceImageList = new ArrayList<>();
        for (int i = 0; i < gym_comment_img.size(); i++) {
            sourceImageList.add(gym_comment_img.get(i).getBig_img());
        }
        // The image id matches the ImageView that BaseGridAdapter finds in each grid cell, and the
        // list view is this row's grid. Only hit images load, and long presses do nothing.
        TransferConfig config = TransferConfig.build()
                .setSourceImageList(sourceImageList)
                .setThumbnailImageList(thumbnailImageList)
                .setMissPlaceHolder(R.mipmap.ic_empty_photo)
                .setErrorPlaceHolder(R.mipmap.ic_empty_photo)
                .setProgressIndicator(new ProgressPieIndicator())
                .setIndexIndicator(new NumberIndexIndicator())
                .setJustLoadHitImage(true)
                .setListView(gridView)
                .setImageId(R.id.img)
                .setOnLongClcikListener(new Transferee.OnTransfereeLongClickListener() {
                    @Override
                    public void onLongClick(ImageView imageView, int pos) {
                        // 长按事件，不做处理
                    }
                })
                .create();

        // RGB_565 uses two bytes per pixel instead of four. Caching in memory and on disk avoids
        // refetching, and resetting the view before loading clears a recycled cell's old picture.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.mipmap.ic_empty_photo)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .resetViewBeforeLoading(true)
                .build();
        Transferee transferee = Transferee.getDefault(mContext);
        // ImageLoader must be initialised before BaseGridAdapter calls getInstance().displayImage,
        // so this runs before the adapter is set.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(mContext));
        // The grid adapter receives the same list and config, so a tap at position n sets the
        // config's index to n.
        BaseGridAdapter baseGridAdapter = new BaseGridAdapter(mContext, gym_comment_img, transferee, options, config);
        gridView.setAdapter(baseGridAdapter);

    }
}

/*
 * Grid adapter that shows each comment image's small thumbnail and opens a full-screen Transferee
 * viewer on tap. The caller supplies the image list, a Transferee, display options and a
 * TransferConfig built over the same list. getView loads the thumbnail, and once ImageLoader
 * reports any outcome, bindTransferee attaches a click handler that points the config at the
 * tapped index and shows the viewer.
 */
package com.fenrebex.cracksoundfit.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.hitomi.tilibrary.transfer.TransferConfig;
import com.hitomi.tilibrary.transfer.Transferee;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.bean.AlreadyComment;

import java.util.List;

public class BaseGridAdapter extends BaseAdapter {
    /**
     * Backing list; its order defines both the grid positions and the viewer indices passed to the
     * config.
     */
    private List<AlreadyComment.DataBean.GymCommentImgBean> mImageList;
    private Context mContext;
    DisplayImageOptions options;
    TransferConfig config;
    Transferee transferee;

    public BaseGridAdapter(Context context, List<AlreadyComment.DataBean.GymCommentImgBean> list, Transferee transferee, DisplayImageOptions options, TransferConfig config) {
        this.mContext = context;
        this.mImageList = list;
        this.transferee = transferee;
        this.options = options;
        this.config = config;
    }

    @Override

    public int getCount() {
        // A null list throws here; an empty list gives an empty grid.
        return mImageList.size();
    }

    @Override
    public Object getItem(int position) {
        return mImageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        final Holder holder1;
        // Reuses a recycled cell's Holder when one is offered, so findViewById runs only once per
        // inflated cell.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, null);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Glide first loads the thumbnail into the view, and ImageLoader below then displays the
        // same URL into it.
        Glide.with(mContext)
                .load(mImageList.get(position).getSmall_img())
                .asBitmap()
                .into(holder.mIcon);

        try {
            // A final copy of the holder is needed because the anonymous listener can capture only
            // final locals.
            holder1 = holder;
            ImageLoader.getInstance().displayImage(mImageList.get(position).getSmall_img(), holder.mIcon, options, new ImageLoadingListener() {
                // All four outcomes bind the click, so even a failed or cancelled thumbnail still
                // opens the viewer.
                @Override
                public void onLoadingStarted(String s, View view) {
                    bindTransferee(holder1.mIcon, position);
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    bindTransferee(holder1.mIcon, position);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    bindTransferee(holder1.mIcon, position);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {
                    bindTransferee(holder1.mIcon, position);
                }


            });

        } catch (Exception e) {
            // Shows a toast if starting the display throws; the cell view is still returned.
            Toast.makeText(mContext, "暂无法预览", Toast.LENGTH_SHORT).show();
        }
        return convertView;
    }

    /**
     * 绑定调用图片过度控件
     *
     * @param imageView
     * @param position
     */
    private void bindTransferee(final ImageView imageView, int position) {
        try {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting the index before apply makes the viewer open on the tapped image,
                    // e.g. position 2 opens the third source image.
                    config.setNowThumbnailIndex(position);
                    transferee.apply(config).show();
                }
            });
        } catch (Exception e) {
        }
    }

    class Holder {
        protected ImageView mIcon;
    }
}

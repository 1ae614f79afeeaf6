/*
 * Stand-in for Transferee (com.hitomi.tilibrary.transfer), which no registry serves: a full-screen
 * Dialog showing the big image at the config's index, loaded with the served Glide 3.7.0 (the
 * thumbnail if there is no big image). A tap closes it; a long press goes to the config's listener.
 */
package com.hitomi.tilibrary.transfer;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

public class Transferee {

    private final Context context;
    private TransferConfig config;

    public interface OnTransfereeLongClickListener {
        void onLongClick(ImageView imageView, int pos);
    }

    private Transferee(Context context) {
        this.context = context;
    }

    public static Transferee getDefault(Context context) {
        return new Transferee(context);
    }

    public Transferee apply(TransferConfig config) {
        this.config = config;
        return this;
    }

    /**
     * Only the one image at the index is shown, with no paging to the rest of the list as in
     * Transferee.
     */
    public void show() {
        List<String> images = config.sourceImageList != null ? config.sourceImageList : config.thumbnailImageList;
        if (images == null || config.nowThumbnailIndex < 0 || config.nowThumbnailIndex >= images.size()) {
            return;
        }
        final int index = config.nowThumbnailIndex;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        FrameLayout viewer = new FrameLayout(context);
        viewer.setBackgroundColor(Color.BLACK);
        final ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        viewer.addView(image, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        final View progress = config.progressIndicator == null ? null : config.progressIndicator.attach(viewer);
        if (config.indexIndicator != null) {
            config.indexIndicator.attach(viewer, index, images.size());
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        final OnTransfereeLongClickListener longClick = config.longClickListener;
        if (longClick != null) {
            image.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    longClick.onLongClick(image, index);
                    return true;
                }
            });
        }
        dialog.setContentView(viewer);
        dialog.show();
        Glide.with(context).load(images.get(index))
                .placeholder(config.missPlaceHolder)
                .error(config.errorPlaceHolder)
                .listener(new RequestListener<String, GlideDrawable>() {
                    @Override
                    public boolean onException(Exception e, String model, Target<GlideDrawable> target,
                                               boolean isFirstResource) {
                        hide(progress);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target,
                                                   boolean isFromMemoryCache, boolean isFirstResource) {
                        hide(progress);
                        return false;
                    }
                })
                .into(image);
    }

    private static void hide(View view) {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }
}

/*
 * Stand-in for Transferee's TransferConfig (com.hitomi.tilibrary.transfer), which no registry
 * serves: what the image viewer shows (the big images, their thumbnails, the index to open at),
 * its placeholders, indicators and long-click listener, built with TransferConfig.build()...create().
 * The list view and image id, which locate the thumbnail for a zoom animation, are taken and not
 * used: the viewer opens without one.
 */
package com.hitomi.tilibrary.transfer;

import android.widget.AbsListView;

import com.hitomi.tilibrary.style.index.NumberIndexIndicator;
import com.hitomi.tilibrary.style.progress.ProgressPieIndicator;

import java.util.List;

public class TransferConfig {

    int nowThumbnailIndex;
    List<String> sourceImageList;
    List<String> thumbnailImageList;
    int missPlaceHolder;
    int errorPlaceHolder;
    ProgressPieIndicator progressIndicator;
    NumberIndexIndicator indexIndicator;
    Transferee.OnTransfereeLongClickListener longClickListener;

    public static Builder build() {
        return new Builder();
    }

    public void setNowThumbnailIndex(int index) {
        nowThumbnailIndex = index;
    }

    public static class Builder {

        private final TransferConfig config = new TransferConfig();

        public Builder setSourceImageList(List<String> list) {
            config.sourceImageList = list;
            return this;
        }

        public Builder setThumbnailImageList(List<String> list) {
            config.thumbnailImageList = list;
            return this;
        }

        public Builder setMissPlaceHolder(int resId) {
            config.missPlaceHolder = resId;
            return this;
        }

        public Builder setErrorPlaceHolder(int resId) {
            config.errorPlaceHolder = resId;
            return this;
        }

        public Builder setProgressIndicator(ProgressPieIndicator indicator) {
            config.progressIndicator = indicator;
            return this;
        }

        public Builder setIndexIndicator(NumberIndexIndicator indicator) {
            config.indexIndicator = indicator;
            return this;
        }

        /** Only the image at the index is loaded here in any case. */
        public Builder setJustLoadHitImage(boolean justLoadHitImage) {
            return this;
        }

        public Builder setListView(AbsListView listView) {
            return this;
        }

        public Builder setImageId(int imageId) {
            return this;
        }

        public Builder setOnLongClcikListener(Transferee.OnTransfereeLongClickListener listener) {
            config.longClickListener = listener;
            return this;
        }

        public TransferConfig create() {
            return config;
        }
    }
}

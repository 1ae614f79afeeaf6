/*
 * Stand-in for Transferee's NumberIndexIndicator (com.hitomi.tilibrary.style.index), which no
 * registry serves: the "n/total" text at the top of the image viewer.
 */
package com.hitomi.tilibrary.style.index;

import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class NumberIndexIndicator {

    /** Adds the text for the image at index (from 0) of count images. */
    public void attach(FrameLayout viewer, int index, int count) {
        TextView text = new TextView(viewer.getContext());
        text.setTextColor(Color.WHITE);
        text.setText((index + 1) + "/" + count);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        lp.topMargin = (int) (24 * viewer.getResources().getDisplayMetrics().density);
        viewer.addView(text, lp);
    }
}

/*
 * Gives every RecyclerView item the same fixed left, top and right pixel offsets, set once at
 * construction, and leaves the bottom offset untouched.
 */
package com.fenrebex.cracksoundfit.views;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * RecyclerView 每项的间距（像素）：左、上、右
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private int left;
    private int top;
    private int right;

    public SpaceItemDecoration(int left, int top, int right) {
        this.left = left;
        this.top = top;
        this.right = right;
    }

    /**
     * The offsets do not depend on the item's position, so the first item also gets the top gap,
     * and the vertical gap between two rows is only the top value.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
    }
}

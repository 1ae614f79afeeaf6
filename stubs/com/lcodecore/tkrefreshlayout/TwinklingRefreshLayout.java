/*
 * Stand-in for TwinklingRefreshLayout (com.lcodecore.tkrefreshlayout), which no registry serves:
 * a FrameLayout around one content child. Pulling down while the content is at its top calls
 * onRefresh; pulling up while it is at its end calls onLoadMore (each when enabled). The header
 * and bottom views show while pulling and until finishRefreshing / finishLoadmore.
 */
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class TwinklingRefreshLayout extends FrameLayout {

    private View header;
    private View bottom;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean enableLoadmore = true;
    private boolean refreshing;
    private boolean loadingMore;
    private final int touchSlop;
    private final int threshold;
    private float downY;
    private float offset;
    /** 1 while pulling down, -1 while pulling up, 0 otherwise. */
    private int pull;

    public TwinklingRefreshLayout(Context context) {
        this(context, null);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TwinklingRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Any View is taken here and only shown or hidden. TwinklingRefreshLayout takes an IHeaderView
     * and calls its pulling, refreshing and finish methods, none of which this stub calls.
     */
    public void setHeaderView(View view) {
        if (header != null) {
            removeView(header);
        }
        header = view;
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.TOP));
    }

    public void setBottomView(View view) {
        if (bottom != null) {
            removeView(bottom);
        }
        bottom = view;
        bottom.setVisibility(GONE);
        addView(bottom, new LayoutParams(LayoutParams.MATCH_PARENT, threshold, Gravity.BOTTOM));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        enableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        enableLoadmore = enable;
    }

    public void startRefresh() {
        refreshing = true;
        moveContent(threshold);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    public void finishRefreshing() {
        refreshing = false;
        moveContent(0);
    }

    public void finishLoadmore() {
        loadingMore = false;
        moveContent(0);
    }

    /** The content: the child that is neither the header nor the bottom view. */
    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != bottom) {
                return child;
            }
        }
        return null;
    }

    private boolean canScroll(int direction) {
        View content = content();
        return content != null && content.canScrollVertically(direction);
    }

    /** The direction a move of dy starts, or 0. */
    private int pullFor(float dy) {
        if (refreshing || loadingMore) {
            return 0;
        }
        if (dy > touchSlop && enableRefresh && !canScroll(-1)) {
            return 1;
        }
        if (dy < -touchSlop && enableLoadmore && !canScroll(1)) {
            return -1;
        }
        return 0;
    }

    /**
     * The content jumps to y at once, with none of the animated settling the real layout gives on
     * release or finish.
     */
    private void moveContent(float y) {
        offset = y;
        View content = content();
        if (content != null) {
            content.setTranslationY(y);
        }
        if (header != null) {
            header.setVisibility(y > 0 ? VISIBLE : GONE);
        }
        if (bottom != null) {
            bottom.setVisibility(y < 0 ? VISIBLE : GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
            pull = 0;
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && pull == 0) {
            pull = pullFor(ev.getY() - downY);
        }
        return pull != 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pull = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (pull == 0) {
                    pull = pullFor(dy);
                }
                if (pull == 1) {
                    moveContent(Math.max(0, Math.min(dy / 2, threshold * 2)));
                } else if (pull == -1) {
                    moveContent(Math.min(0, Math.max(dy / 2, -threshold * 2)));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pull == 1 && offset >= threshold) {
                    refreshing = true;
                    moveContent(threshold);
                    if (listener != null) {
                        listener.onRefresh(this);
                    }
                } else if (pull == -1 && -offset >= threshold) {
                    loadingMore = true;
                    moveContent(-threshold);
                    if (listener != null) {
                        listener.onLoadMore(this);
                    }
                } else if (!refreshing && !loadingMore) {
                    moveContent(0);
                }
                pull = 0;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}

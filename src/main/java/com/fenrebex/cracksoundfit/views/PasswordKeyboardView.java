/*
 * Builds a 4×3 grid of TextViews in code, one per entry in KEYS, and turns taps into listener
 * calls. Each key's text is also its tag, which onClick reads back to tell digits from the delete
 * key. The grey background shows through 1dp margins between the keys, which draws the divider
 * lines.
 */
package com.fenrebex.cracksoundfit.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付密码的数字键盘：1-9、0 和删除键，按键通过 IOnKeyboardListener 回调
 */
public class PasswordKeyboardView extends LinearLayout implements View.OnClickListener {
    private static final String DELETE = "删除";
    /**
     * Laid out row by row at index row*3+col, so row 3, column 2 is index 11, the delete key; the
     * empty entry is the bottom-left filler.
     */
    private static final String[] KEYS = {
            "1", "2", "3",
            "4", "5", "6",
            "7", "8", "9",
            "", "0", DELETE
    };
    private IOnKeyboardListener mOnKeyboardListener;

    /**
     * Only the attribute-set constructor exists, so the view is created by inflation or with an
     * explicit AttributeSet.
     */
    public PasswordKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#D2D5DB"));
        int gap = dp(1);
        int keyHeight = dp(54);
        for (int row = 0; row < 4; row++) {
            LinearLayout line = new LinearLayout(context);
            line.setOrientation(HORIZONTAL);
            LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, keyHeight);
            lineParams.topMargin = gap;
            addView(line, lineParams);
            for (int col = 0; col < 3; col++) {
                String key = KEYS[row * 3 + col];
                TextView tv = new TextView(context);
                tv.setGravity(Gravity.CENTER);
                tv.setText(key);
                tv.setTag(key);
                tv.setTextColor(Color.BLACK);
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, DELETE.equals(key) ? 16 : 22);
                if (key.length() == 0) {
                    // 左下角空白格，不可点
                    tv.setBackgroundColor(Color.parseColor("#D2D5DB"));
                } else {
                    tv.setBackgroundColor(Color.WHITE);
                    // Only non-empty keys get the listener, so onClick never receives the empty
                    // tag.
                    tv.setOnClickListener(this);
                }
                // Zero width with weight 1 splits each row into three equal keys.
                LayoutParams keyParams = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
                if (col > 0) {
                    keyParams.leftMargin = gap;
                }
                line.addView(tv, keyParams);
            }
        }
    }

    private int dp(int dp) {
        // Converts dp to pixels using the display density; at density 2, dp(54) gives 108.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps are ignored.
        if (mOnKeyboardListener == null) {
            return;
        }
        String key = (String) v.getTag();
        if (DELETE.equals(key)) {
            mOnKeyboardListener.onDeleteKeyEvent();
        } else {
            mOnKeyboardListener.onInsertKeyEvent(key);
        }
    }

    public void setIOnKeyboardListener(IOnKeyboardListener listener) {
        this.mOnKeyboardListener = listener;
    }

    public interface IOnKeyboardListener {
        /** 输入了一个数字 */
        void onInsertKeyEvent(String text);

        /** 删除键 */
        void onDeleteKeyEvent();
    }
}

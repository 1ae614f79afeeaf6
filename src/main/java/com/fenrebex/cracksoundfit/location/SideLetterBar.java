/*
 * A custom view that draws a vertical strip: the hot-city marker, then A to Z, each in an
 * equal-height cell. A touch maps its y position to a cell index. Each time the finger enters a
 * new cell during a press or drag, the view calls the listener, shows the letter on the overlay
 * and redraws with that cell highlighted. Lifting or cancelling clears the highlight and hides the
 * overlay. The listener and overlay are both optional and are set after construction.
 */
package com.fenrebex.cracksoundfit.location;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 城市列表右侧的字母栏：按住或滑动时回调当前字母，并在 overlay 上显示
 */
public class SideLetterBar extends View {
    /**
     * 27 entries with HOT_LETTER at index 0; onDraw and onTouchEvent both divide the height by
     * this length, so the cells they use always match.
     */
    private static final String[] LETTERS = {CityListAdapter.HOT_LETTER,
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};
    /**
     * -1 means no cell is pressed, so the first DOWN on any valid cell always reports.
     */
    private int choose = -1;                 //当前按住的字母
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnLetterChangedListener onLetterChangedListener;
    private TextView overlay;

    public SideLetterBar(Context context) {
        this(context, null);
    }

    public SideLetterBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SideLetterBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 11sp is converted to pixels with the display metrics, so the letters follow the user's
        // font-size setting.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics()));
    }

    /**
     * 显示当前字母的浮层
     */
    public void setOverlay(TextView overlay) {
        this.overlay = overlay;
    }

    public void setOnLetterChangedListener(OnLetterChangedListener listener) {
        this.onLetterChangedListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        // For example, a height of 540 px / 27 = 20 px per cell.
        float singleHeight = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == choose ? Color.parseColor("#FF7F00") : Color.parseColor("#666666"));
            // Centred horizontally by moving left half the measured text width.
            float xPos = width / 2f - paint.measureText(LETTERS[i]) / 2f;
            // Ascent is negative, so subtracting (descent + ascent) / 2 moves the baseline down to
            // centre the glyph. With a 20 px cell, i = 1, ascent -8 and descent 2: 20 + 10 + 3 =
            // 33.
            float yPos = singleHeight * i + singleHeight / 2f - (paint.descent() + paint.ascent()) / 2f;
            canvas.drawText(LETTERS[i], xPos, yPos, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // For example, y = 100 with a height of 540 gives 100 / 540 * 27 = 5.0, so index 5 ("E").
        // Dragging above or below the view gives an index out of range, which is filtered below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Fires only when the cell changes, so moving inside one cell does not repeat the
                // callback.
                if (index != choose && index >= 0 && index < LETTERS.length) {
                    choose = index;
                    if (onLetterChangedListener != null) {
                        onLetterChangedListener.onLetterChanged(LETTERS[index]);
                    }
                    if (overlay != null) {
                        overlay.setVisibility(VISIBLE);
                        overlay.setText(LETTERS[index]);
                    }
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                if (overlay != null) {
                    overlay.setVisibility(GONE);
                }
                invalidate();
                break;
        }
        // Always true, so this view keeps getting the MOVE and UP events of the same gesture.
        return true;
    }

    public interface OnLetterChangedListener {
        void onLetterChanged(String letter);
    }
}

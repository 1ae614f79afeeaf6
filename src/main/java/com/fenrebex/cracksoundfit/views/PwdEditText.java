/*
 * Draws a six-cell PIN field: each typed character shows as a filled dot in its cell instead of
 * the text itself. onTextChanged records the text length and requests a redraw, and onDraw paints
 * the cells and that many dots. When the length reaches exactly six, the registered listener
 * receives the full text.
 */
package com.fenrebex.cracksoundfit.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

public class PwdEditText extends AppCompatEditText {
    private Context context;
    private int InputLength;
    private final int PWD_DISTENCE = 1;
    private final int PWD_SIZE = 5;
    private final int PWD_RECT_LENGTH = 6;
    private Paint PwdPaint;
    private int mWidth;
    private int mHeight;
    private Rect mRect;
    private Paint PwdRectPaint;

    public PwdEditText(Context context, AttributeSet attrs) {
        super(context, attrs);

        PwdPaint = new Paint();
        PwdPaint.setColor(Color.BLACK);
        PwdPaint.setAntiAlias(true);
        PwdPaint.setStyle(Paint.Style.FILL);
        PwdRectPaint = new Paint();
        PwdRectPaint.setColor(Color.LTGRAY);
        PwdRectPaint.setStyle(Paint.Style.STROKE);
        PwdRectPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mWidth = getWidth();
        mHeight = getHeight();
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        // Painting white over the whole view after super.onDraw hides the characters the EditText
        // drew, so only cells and dots remain.
        canvas.drawRect(0, 0, mWidth, mHeight, paint);
        // Six cells share the width with a one-pixel gap between neighbours; for a width of 605,
        // rectWidth is (605 - 1*5) / 6 = 100, so cell i spans 101*i to 101*i + 100.
        int rectWidth=(mWidth-PWD_DISTENCE*(PWD_RECT_LENGTH-1))/PWD_RECT_LENGTH;
        for (int i = 0; i < PWD_RECT_LENGTH; i++) {
            int Left = (rectWidth+PWD_DISTENCE) * i;
            int Top = PWD_DISTENCE;
            int Right = Left + rectWidth;
            int Bottom = mHeight - PWD_DISTENCE;
            mRect = new Rect(Left, Top, Right, Bottom);
            canvas.drawRect(mRect, PwdRectPaint);
        }
        for (int i = 0; i < InputLength; i++) {
            // Each dot is centred in its cell; with rectWidth 100, dot 0 sits at x 50 and dot 3 at
            // 50 + 101*3 = 353.
            int cx = rectWidth/2 + (rectWidth + PWD_DISTENCE) * i;
            int cy = mHeight / 2;
            canvas.drawCircle(cx, cy, PWD_SIZE, PwdPaint);
        }

    }

    private OnInputFinishListener mOnInputFinishListener;
    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        // The stored length drives how many dots onDraw paints, which is why invalidate follows.
        InputLength = text.toString().length();
        invalidate();
        // The listener fires only when the length equals six, including when the text passes
        // through six on its way to a different length.
        if (InputLength== PWD_RECT_LENGTH){
            if (mOnInputFinishListener!=null){
                mOnInputFinishListener.onInputFinish(text.toString());
            }
        }
    }

    public void setOnInputFinishListener(OnInputFinishListener onInputFinishListener) {
        mOnInputFinishListener = onInputFinishListener;
    }

    public interface OnInputFinishListener {
        void onInputFinish(String password);
    }

}

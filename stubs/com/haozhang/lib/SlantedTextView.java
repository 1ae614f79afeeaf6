/*
 * Stand-in for SlantedTextView (com.haozhang.lib, android-slanted-textview), which no registry
 * serves: a TextView for a corner badge whose text setters chain; setMode turns it to the
 * slant of the top-right corner (mode 1) or of the top-left one (any other mode).
 */
package com.haozhang.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class SlantedTextView extends TextView {

    public SlantedTextView(Context context) {
        this(context, null);
    }

    public SlantedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public SlantedTextView setText(String text) {
        super.setText(text);
        return this;
    }

    public SlantedTextView setTextSize(int sp) {
        super.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        return this;
    }

    /**
     * Here the mode only rotates the whole view by 45 degrees, with no slanted coloured band drawn
     * behind the text as SlantedTextView draws.
     */
    public SlantedTextView setMode(int mode) {
        setRotation(mode == 1 ? 45 : -45);
        return this;
    }
}

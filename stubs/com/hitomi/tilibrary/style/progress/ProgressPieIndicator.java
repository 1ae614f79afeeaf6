/*
 * Stand-in for Transferee's ProgressPieIndicator (com.hitomi.tilibrary.style.progress), which no
 * registry serves: the loading indicator of the image viewer, here a spinner in the middle of the
 * viewer until the big image has loaded or failed.
 */
package com.hitomi.tilibrary.style.progress;

import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class ProgressPieIndicator {

    /** Adds the spinner to the viewer and answers it, for hiding once loading ends. */
    public View attach(FrameLayout viewer) {
        ProgressBar bar = new ProgressBar(viewer.getContext());
        // Indeterminate here, so no load percentage shows, unlike the pie, which fills as the
        // image downloads.
        bar.setIndeterminate(true);
        viewer.addView(bar, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        return bar;
    }
}

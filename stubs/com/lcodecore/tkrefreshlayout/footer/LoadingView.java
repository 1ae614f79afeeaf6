/*
 * Stand-in for TwinklingRefreshLayout's LoadingView (com.lcodecore.tkrefreshlayout.footer), which
 * no registry serves: the load-more footer, a spinning progress bar.
 */
package com.lcodecore.tkrefreshlayout.footer;

import android.content.Context;
import android.widget.ProgressBar;

public class LoadingView extends ProgressBar {

    public LoadingView(Context context) {
        super(context);
        setIndeterminate(true);
    }
}

/*
 * Stand-in for LoadingDailog (com.android.tu.loadingdialog), which no registry serves: the type
 * only, a Dialog; the app declares fields of it and shows its own loading dialogs.
 */
package com.android.tu.loadingdialog;

import android.app.Dialog;
import android.content.Context;

public class LoadingDailog extends Dialog {

    public LoadingDailog(Context context, int themeResId) {
        super(context, themeResId);
    }
}

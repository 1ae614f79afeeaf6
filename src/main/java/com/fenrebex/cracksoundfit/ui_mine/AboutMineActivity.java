/*
 * Shows the app's version name under an "About us" toolbar title, reading it through
 * ActivityUtil.getVerName when the screen's business logic runs.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;
import com.fenrebex.cracksoundfit.utils.ActivityUtil;

public class AboutMineActivity extends BaseActivity {
    TextView tv_version;

    @Override
    public int bindLayout() {
        return R.layout.activity_aboutmine;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(final Context mContext) {
        toolBar(R.mipmap.fanhui,"关于我们",-1);
        tv_version.setText(ActivityUtil.getVerName(mContext));

    }

    @Override
    public void widgetClick(View v) {

    }

    /**
     * tv_version is looked up here, so initEvent must have run before doBusiness writes the
     * version text into it.
     */
    @Override
    public void initEvent(View v) {
        tv_version = (TextView) findViewById(R.id.tv_version);
    }

}

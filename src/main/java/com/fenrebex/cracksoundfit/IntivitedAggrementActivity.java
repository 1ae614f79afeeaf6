/*
 * Shows the invite-friends agreement as a static screen: the bound layout supplies all the text,
 * and only doBusiness does any work, setting the back icon and title on the toolbar.
 */
package com.fenrebex.cracksoundfit;

import android.content.Context;
import android.view.View;

/**
 * 邀请好友协议：静态页面，由邀请好友界面的协议链接打开。内容全部写在布局里，这里只设置标题栏。
 */
public class IntivitedAggrementActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_intivitedaggrement;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "邀请好友协议", -1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}

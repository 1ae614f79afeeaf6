/*
 * Shows the user registration agreement as a static screen: the bound layout supplies all the
 * text, and only doBusiness does any work, setting the back icon and title on the toolbar.
 */
package com.fenrebex.cracksoundfit;

import android.content.Context;
import android.view.View;

/**
 * 用户注册协议：静态页面，由注册界面的协议链接打开。内容全部写在布局里，这里只设置标题栏。
 */
public class UserRegiestAgrementActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_userregiestagrement;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "用户注册协议", -1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}

/*
 * Static user-guide screen: the layout supplies all of its content. The only runtime work is
 * setting the toolbar's back icon and title when the base activity calls doBusiness; the other
 * hooks stay empty.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.view.View;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

/**
 * 用户指南：静态说明页面，从抽屉菜单进入。内容全部写在布局里，这里只设置标题栏。
 */
public class UserGideActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_usergide;
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "用户指南", -1);
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}

/*
 * Screen that shows the card-purchase agreement: a toolbar with a back icon, then a title view and
 * a body filled from a string resource.
 */
package com.fenrebex.cracksoundfit;

import android.widget.TextView;

import com.fenrebex.cracksoundfit.base.BaseToolbarActivity;

public class UserOncecardAgrementActivity extends BaseToolbarActivity {
    private TextView tvTitle, tvContent;

    @Override
    protected int getContentView() {
        return R.layout.activity_once_card_agrement;
    }

    @Override
    protected void initBase() {
        // Both flags ask the base toolbar activity to show the toolbar and its back image.
        isShowToolBar = true;
        isShowBackImage = true;
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void setListener() {
    }

    @Override
    protected void initView() {
        initToobar("购卡协议", R.mipmap.fanhui);
        //设置标题颜色
        setTitleColor(R.color.black);
        //设置背景颜色
        setToolbarColor(R.color.white);
        // The views are looked up after the toolbar is set up, and the title view repeats the
        // toolbar title.
        tvTitle = ((TextView) findViewById(R.id.tv_agreement_title));
        tvContent = ((TextView) findViewById(R.id.tv_content));
        tvTitle.setText("购卡协议");
        tvContent.setText(getString(R.string.once_card_agreement_content));
    }
}

/*
 * Lets the user edit a nickname and hands it back to the caller as an activity result. The field
 * is prefilled from the "nickname" extra, and the clear icon empties it. The toolbar's right-side
 * "save" text triggers validation and the return.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

public class ChangeNameActivity extends BaseActivity {
    private ImageView changename_clear;
    private EditText changename;
    @Override
    public int bindLayout() {
        return R.layout.activity_changename;
    }

    @Override
    public void initView(View view) {
        changename_clear = (ImageView) findViewById(R.id.changename_clear);
        changename = (EditText) findViewById(R.id.changename);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui,"修改昵称",-2);
        changename.setText(getIntent().getStringExtra("nickname"));
        RightText("保存");
    }

    /**
     * A nickname that is empty after trimming only shows a toast. Otherwise the trimmed text is
     * returned under "name" with result code 2, which the caller has to match; for example "  abc
     * " comes back as "abc".
     */
    @Override
    public void RightClick() {
        super.RightClick();
        if (changename.getText().toString().trim().isEmpty()){
            showToast("请输入昵称");
        }else {
            Intent intent = new Intent();
            intent.putExtra("name",changename.getText().toString().trim());
            setResult(2,intent);
            finish();
        }

    }

    @Override
    public void widgetClick(View v) {
        switch (v.getId()){
            case R.id.changename_clear:
                changename.setText("");
                break;
        }
    }

    @Override
    public void initEvent(View v) {
        changename_clear.setOnClickListener(this);
    }
}

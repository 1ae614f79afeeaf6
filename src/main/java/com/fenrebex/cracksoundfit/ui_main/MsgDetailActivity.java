/*
 * Shows one message by loading the string passed under "messageBeen" as a URL in a WebView with
 * file access switched off.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fenrebex.cracksoundfit.BaseActivity;
import com.fenrebex.cracksoundfit.R;

public class MsgDetailActivity extends BaseActivity {
    private WebView msgdetail_webView;


    @Override
    public int bindLayout() {
        return R.layout.activity_msgdetail;
    }

    @Override
    public void initView(View view) {
        msgdetail_webView = (WebView) findViewById(R.id.msgdetail_webView);
    }

    @Override
    public void doBusiness(Context mContext) {
        toolBar(R.mipmap.fanhui, "消息通知", -1);
        // Holds the content string that MsgActivity sent for the tapped message.
        String messageBeen = getIntent().getStringExtra("messageBeen");

        // File access is turned off before any page loads.
        msgdetail_webView.getSettings().setAllowFileAccess(false);
        msgdetail_webView.loadUrl(messageBeen);
        //如果希望网页能够响应 js 代码需要设 置打开
        msgdetail_webView.getSettings().setJavaScriptEnabled(true);
        // 以下是 WebViewClicent 可以协助 WebView 处理一些页面控制和请求通知
                msgdetail_webView.setWebViewClient(new WebViewClient() {
                // Each link is loaded into this same WebView. Returning true stops the link from
                // being handed to an outside browser.
                @Override
                 public boolean shouldOverrideUrlLoading(WebView view,
                String url) {
                    view.loadUrl(url);
                return  true;
                //返回值是 true 的时候控制去 WebView 打开，为 false 调用 系 统 浏览器或第三方浏览器
                }
            });
    }

    @Override
    public void widgetClick(View v) {

    }

    @Override
    public void initEvent(View v) {

    }
}

/*
 * Binds four views of PayPayActivity's layout (the WeChat, Alipay and balance rows and the phone
 * icon) by id into the activity's fields, and clears them again on unbind. The one-argument
 * constructor searches the window's decor view.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.cracksoundfit.R;

public class PayPayActivity_ViewBinding implements Unbinder {
  private PayPayActivity target;

  @UiThread
  public PayPayActivity_ViewBinding(PayPayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayPayActivity_ViewBinding(PayPayActivity target, View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the id is missing from the layout or the
    // view has a different type.
    target.mWeChat = Utils.findRequiredViewAsType(source, R.id.weChat, "field 'mWeChat'", RelativeLayout.class);
    target.mZhifubao = Utils.findRequiredViewAsType(source, R.id.zhifubao, "field 'mZhifubao'", RelativeLayout.class);
    target.mYue = Utils.findRequiredViewAsType(source, R.id.yue, "field 'mYue'", RelativeLayout.class);
    target.mPaypayTel = Utils.findRequiredViewAsType(source, R.id.paypay_tel, "field 'mPaypayTel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PayPayActivity target = this.target;
    // Because target is nulled right after this check, a second unbind throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWeChat = null;
    target.mZhifubao = null;
    target.mYue = null;
    target.mPaypayTel = null;
  }
}

/*
 * Assigns the phone text view and the code input of GetCodePwdActivity by id, searching under the
 * given root. The default root is the window's decor view. unbind() nulls both fields and throws
 * if it is called a second time.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.cracksoundfit.R;

public class GetCodePwdActivity_ViewBinding implements Unbinder {
  private GetCodePwdActivity target;

  @UiThread
  public GetCodePwdActivity_ViewBinding(GetCodePwdActivity target) {
    // Needs the activity's content view to be set already, since the lookup searches the window's
    // decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetCodePwdActivity_ViewBinding(GetCodePwdActivity target, View source) {
    this.target = target;

    target.getcodepwdPhone = Utils.findRequiredViewAsType(source, R.id.getcodepwd_phone, "field 'getcodepwdPhone'", TextView.class);
    target.getcodepwdCode = Utils.findRequiredViewAsType(source, R.id.getcodepwd_code, "field 'getcodepwdCode'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GetCodePwdActivity target = this.target;
    // target is nulled on the first call, so a repeat unbind() is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.getcodepwdPhone = null;
    target.getcodepwdCode = null;
  }
}

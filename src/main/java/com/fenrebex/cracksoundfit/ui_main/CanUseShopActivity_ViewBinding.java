/*
 * Binds CanUseShopActivity's RecyclerView and TwinklingRefreshLayout by id from the decor view, or
 * from a given root. unbind sets both fields to null and drops the target. A missing or wrongly
 * typed view throws, naming the field.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.fenrebex.cracksoundfit.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class CanUseShopActivity_ViewBinding implements Unbinder {
  private CanUseShopActivity target;

  @UiThread
  public CanUseShopActivity_ViewBinding(CanUseShopActivity target) {
    // Uses the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CanUseShopActivity_ViewBinding(CanUseShopActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CanUseShopActivity target = this.target;
    // Unbinding twice throws, because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}

/*
 * Binds GymInfoActivity's view fields by id and connects the phone row's clicks to its onClick
 * method, then undoes all of it in unbind. Each lookup fails at once if the id is missing from the
 * inflated layout or has the wrong view type.
 */
package com.fenrebex.cracksoundfit.ui_main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.fenrebex.cracksoundfit.R;

public class GymInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null in unbind, which also marks the bindings as already cleared.
   */
  private GymInfoActivity target;

  /**
   * Kept so that unbind can remove the click listener set here.
   */
  private View gymPhoneView;

  @UiThread
  public GymInfoActivity_ViewBinding(GymInfoActivity target) {
    // Uses the activity's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GymInfoActivity_ViewBinding(final GymInfoActivity target, View source) {
    this.target = target;

    target.mConventBanner = Utils.findRequiredViewAsType(source, R.id.conventBanner, "field 'mConventBanner'", ConvenientBanner.class);
    target.mGymdetailLoca = Utils.findRequiredViewAsType(source, R.id.gymdetail_loca, "field 'mGymdetailLoca'", ImageView.class);
    target.mGymAddress = Utils.findRequiredViewAsType(source, R.id.gym_address, "field 'mGymAddress'", TextView.class);
    target.mGymdetailLocation = Utils.findRequiredViewAsType(source, R.id.gymdetail_location, "field 'mGymdetailLocation'", RelativeLayout.class);
    // The phone row is looked up once and serves both as the field and as the click target.
    View view = Utils.findRequiredView(source, R.id.gym_phone, "field 'mGymPhone' and method 'onClick'");
    target.mGymPhone = Utils.castView(view, R.id.gym_phone, "field 'mGymPhone'", RelativeLayout.class);
    gymPhoneView = view;
    // The debouncing listener drops rapid repeated clicks before forwarding a click to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mGymDes = Utils.findRequiredViewAsType(source, R.id.gym_des, "field 'mGymDes'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mActivityGymInfo = Utils.findRequiredViewAsType(source, R.id.activity_gym_info, "field 'mActivityGymInfo'", CoordinatorLayout.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", TwinklingRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GymInfoActivity target = this.target;
    // A second call to unbind throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mConventBanner = null;
    target.mGymdetailLoca = null;
    target.mGymAddress = null;
    target.mGymdetailLocation = null;
    target.mGymPhone = null;
    target.mGymDes = null;
    target.mRecyclerView = null;
    target.mActivityGymInfo = null;
    target.mRefreshLayout = null;

    // Removes the listener so the view no longer refers to the activity.
    gymPhoneView.setOnClickListener(null);
    gymPhoneView = null;
  }
}

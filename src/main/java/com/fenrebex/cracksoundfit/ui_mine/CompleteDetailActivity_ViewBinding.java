/*
 * Connects the views of CompleteDetailActivity's layout to the activity's fields and routes clicks
 * on the judge button to target.onClick(). The one-argument constructor passes the window's decor
 * view to the two-argument one, which looks up every id under that root. If any required view is
 * missing or has the wrong type, binding fails at once instead of leaving a null field. The button
 * view is also kept here so unbind() can detach its listener. unbind() nulls every field it set
 * and may run only once per binding.
 */
package com.fenrebex.cracksoundfit.ui_mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fenrebex.cracksoundfit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class CompleteDetailActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written. unbind() nulls it first, and that null is how a second
   * unbind() call is detected.
   */
  private CompleteDetailActivity target;

  /**
   * Kept separately from target.mGotoJudge because unbind() nulls that field but still has to
   * remove the listener from this view.
   */
  private View gotoJudgeView;

  @UiThread
  public CompleteDetailActivity_ViewBinding(CompleteDetailActivity target) {
    // Searches the whole window content, so the activity's content view must already be set when
    // this constructor is called.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CompleteDetailActivity_ViewBinding(final CompleteDetailActivity target, View source) {
    this.target = target;

    View view;
    // The quoted text is only a description; it goes into the error message when the id is not
    // found under source.
    target.mToolbarBack = Utils.findRequiredView(source, R.id.toolbar_back, "field 'mToolbarBack'");
    target.mToolbarNormlaLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_normla_left, "field 'mToolbarNormlaLeft'", ImageView.class);
    target.mToolbarNormalTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_normal_title, "field 'mToolbarNormalTitle'", TextView.class);
    target.mToolbarRightClick = Utils.findRequiredView(source, R.id.toolbar_right_click, "field 'mToolbarRightClick'");
    target.mToolbarNormalRight = Utils.findRequiredViewAsType(source, R.id.toolbar_normal_right, "field 'mToolbarNormalRight'", ImageView.class);
    target.mToolbarNormalRighttext = Utils.findRequiredViewAsType(source, R.id.toolbar_normal_righttext, "field 'mToolbarNormalRighttext'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mCompleteIvStoreImg = Utils.findRequiredViewAsType(source, R.id.complete_iv_storeImg, "field 'mCompleteIvStoreImg'", ImageView.class);
    target.mCompleteIvHeader = Utils.findRequiredViewAsType(source, R.id.complete_iv_header, "field 'mCompleteIvHeader'", CircleImageView.class);
    target.mCompleteTvStore = Utils.findRequiredViewAsType(source, R.id.complete_tv_store, "field 'mCompleteTvStore'", TextView.class);
    target.mCompletedetailLoca = Utils.findRequiredViewAsType(source, R.id.completedetail_loca, "field 'mCompletedetailLoca'", ImageView.class);
    target.mCompletedetailTitle = Utils.findRequiredViewAsType(source, R.id.completedetail_title, "field 'mCompletedetailTitle'", TextView.class);
    target.mCompletedetailLocation = Utils.findRequiredViewAsType(source, R.id.completedetail_location, "field 'mCompletedetailLocation'", RelativeLayout.class);
    target.mCompletedetailTelphone = Utils.findRequiredViewAsType(source, R.id.completedetail_telphone, "field 'mCompletedetailTelphone'", RelativeLayout.class);
    target.mFirstNumber = Utils.findRequiredViewAsType(source, R.id.firstNumber, "field 'mFirstNumber'", TextView.class);
    target.mSendNumber = Utils.findRequiredViewAsType(source, R.id.sendNumber, "field 'mSendNumber'", TextView.class);
    target.mThirdNumber = Utils.findRequiredViewAsType(source, R.id.thirdNumber, "field 'mThirdNumber'", TextView.class);
    target.mFourthNumber = Utils.findRequiredViewAsType(source, R.id.fourthNumber, "field 'mFourthNumber'", TextView.class);
    target.mFirthNumber = Utils.findRequiredViewAsType(source, R.id.firthNumber, "field 'mFirthNumber'", TextView.class);
    target.mSixthNumber = Utils.findRequiredViewAsType(source, R.id.sixthNumber, "field 'mSixthNumber'", TextView.class);
    target.mCompleteTvStartTime = Utils.findRequiredViewAsType(source, R.id.complete_tv_startTime, "field 'mCompleteTvStartTime'", TextView.class);
    target.mCompleteTvTime = Utils.findRequiredViewAsType(source, R.id.complete_tv_time, "field 'mCompleteTvTime'", TextView.class);
    target.mCompleteTvPrice = Utils.findRequiredViewAsType(source, R.id.complete_tv_price, "field 'mCompleteTvPrice'", TextView.class);
    // The description names both the field and the click method, because this one lookup serves
    // both the field and the listener.
    view = Utils.findRequiredView(source, R.id.gotoJudge, "field 'mGotoJudge' and method 'onClick'");
    // castView checks that the found view really is a Button before it is assigned.
    target.mGotoJudge = Utils.castView(view, R.id.gotoJudge, "field 'mGotoJudge'", Button.class);
    gotoJudgeView = view;
    // ButterKnife's debouncing listener drops a rapid repeat click, so a double tap does not run
    // target.onClick() twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Uses the final constructor parameter, not the field, so the listener keeps a reference
        // to the activity until unbind() removes it.
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CompleteDetailActivity target = this.target;
    // A binding whose target is already null has been unbound once, so a repeat call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later unbind() hits the guard above.
    this.target = null;

    target.mToolbarBack = null;
    target.mToolbarNormlaLeft = null;
    target.mToolbarNormalTitle = null;
    target.mToolbarRightClick = null;
    target.mToolbarNormalRight = null;
    target.mToolbarNormalRighttext = null;
    target.mViewLine = null;
    target.mCompleteIvStoreImg = null;
    target.mCompleteIvHeader = null;
    target.mCompleteTvStore = null;
    target.mCompletedetailLoca = null;
    target.mCompletedetailTitle = null;
    target.mCompletedetailLocation = null;
    target.mCompletedetailTelphone = null;
    target.mFirstNumber = null;
    target.mSendNumber = null;
    target.mThirdNumber = null;
    target.mFourthNumber = null;
    target.mFirthNumber = null;
    target.mSixthNumber = null;
    target.mCompleteTvStartTime = null;
    target.mCompleteTvTime = null;
    target.mCompleteTvPrice = null;
    target.mGotoJudge = null;

    // Removing the listener drops the anonymous class's reference to the activity, so the view no
    // longer keeps it reachable.
    gotoJudgeView.setOnClickListener(null);
    gotoJudgeView = null;
  }
}

/*
 * Butter Knife binding for RunningDetailActivity: the constructor looks up each annotated view in
 * a source view and assigns it to the matching field, and unbind later sets each of those fields
 * back to null. The lookups use required finders, so a layout without one of these ids makes the
 * constructor throw instead of leaving a field null. findRequiredViewAsType also casts each view
 * to its declared widget type. The binding holds the target only until unbind, which may run once.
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
import butterknife.internal.Utils;

import com.fenrebex.cracksoundfit.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class RunningDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind, and that is how a second unbind is detected.
   */
  private RunningDetailActivity target;

  @UiThread
  public RunningDetailActivity_ViewBinding(RunningDetailActivity target) {
    // With no explicit root, the activity's whole decor view is searched, so the content view must
    // already be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RunningDetailActivity_ViewBinding(RunningDetailActivity target, View source) {
    this.target = target;

    // The string argument names the field in the error thrown when the id is missing, for example
    // "field 'mToolbarBack'".
    target.mToolbarBack = Utils.findRequiredView(source, R.id.toolbar_back, "field 'mToolbarBack'");
    // The typed variant casts the found view, so an id that points to a different widget class
    // fails here instead of at first use.
    target.mToolbarNormlaLeft = Utils.findRequiredViewAsType(source, R.id.toolbar_normla_left, "field 'mToolbarNormlaLeft'", ImageView.class);
    target.mToolbarNormalTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_normal_title, "field 'mToolbarNormalTitle'", TextView.class);
    target.mToolbarRightClick = Utils.findRequiredView(source, R.id.toolbar_right_click, "field 'mToolbarRightClick'");
    target.mToolbarNormalRight = Utils.findRequiredViewAsType(source, R.id.toolbar_normal_right, "field 'mToolbarNormalRight'", ImageView.class);
    target.mToolbarNormalRighttext = Utils.findRequiredViewAsType(source, R.id.toolbar_normal_righttext, "field 'mToolbarNormalRighttext'", TextView.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
    target.mRunningTvTime = Utils.findRequiredViewAsType(source, R.id.running_tv_time, "field 'mRunningTvTime'", TextView.class);
    target.mRunningTvStartTime = Utils.findRequiredViewAsType(source, R.id.running_tv_startTime, "field 'mRunningTvStartTime'", TextView.class);
    target.mRunningTvPrice = Utils.findRequiredViewAsType(source, R.id.running_tv_price, "field 'mRunningTvPrice'", TextView.class);
    target.mRunningBtnFinish = Utils.findRequiredViewAsType(source, R.id.running_btn_finish, "field 'mRunningBtnFinish'", Button.class);
    target.mGymImage = Utils.findRequiredViewAsType(source, R.id.Gym_Image, "field 'mGymImage'", ImageView.class);
    target.mCompleteIvHeader = Utils.findRequiredViewAsType(source, R.id.complete_iv_header, "field 'mCompleteIvHeader'", CircleImageView.class);
    target.mCompleteTvStore = Utils.findRequiredViewAsType(source, R.id.complete_tv_store, "field 'mCompleteTvStore'", TextView.class);
    target.mCompletedetailLoca = Utils.findRequiredViewAsType(source, R.id.completedetail_loca, "field 'mCompletedetailLoca'", ImageView.class);
    target.mGymAddress = Utils.findRequiredViewAsType(source, R.id.Gym_address, "field 'mGymAddress'", TextView.class);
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
    target.mGotoJudge = Utils.findRequiredViewAsType(source, R.id.gotoJudge, "field 'mGotoJudge'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RunningDetailActivity target = this.target;
    // A second call finds target already null and throws, so each binding is undone only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping every view reference lets the old view tree be collected; the activity's bound
    // views must not be used after this.
    target.mToolbarBack = null;
    target.mToolbarNormlaLeft = null;
    target.mToolbarNormalTitle = null;
    target.mToolbarRightClick = null;
    target.mToolbarNormalRight = null;
    target.mToolbarNormalRighttext = null;
    target.mViewLine = null;
    target.mRunningTvTime = null;
    target.mRunningTvStartTime = null;
    target.mRunningTvPrice = null;
    target.mRunningBtnFinish = null;
    target.mGymImage = null;
    target.mCompleteIvHeader = null;
    target.mCompleteTvStore = null;
    target.mCompletedetailLoca = null;
    target.mGymAddress = null;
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
  }
}

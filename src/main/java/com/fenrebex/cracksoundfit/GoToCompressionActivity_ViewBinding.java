/*
 * Connects GoToCompressionActivity's annotated fields to the views in its layout and sends taps on
 * the commit button to its onClick. The constructor looks each id up under the given source view,
 * or under the window's decor view when only the activity is passed, and fails if a view is
 * missing or has the wrong type. unbind clears every field and the click listener and may run only
 * once.
 */
package com.fenrebex.cracksoundfit;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.zhy.view.flowlayout.TagFlowLayout;

public class GoToCompressionActivity_ViewBinding implements Unbinder {
  private GoToCompressionActivity target;

  /**
   * Kept so that unbind can remove the click listener it set.
   */
  private View commitView;

  @UiThread
  public GoToCompressionActivity_ViewBinding(GoToCompressionActivity target) {
    // The decor view is the root of the whole window, so every id in the activity's layout can be
    // found under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoToCompressionActivity_ViewBinding(final GoToCompressionActivity target, View source) {
    this.target = target;

    target.mGymImg = Utils.findRequiredViewAsType(source, R.id.gym_img, "field 'mGymImg'", ImageView.class);
    target.mGymName = Utils.findRequiredViewAsType(source, R.id.gym_name, "field 'mGymName'", TextView.class);
    target.mCompressionEt = Utils.findRequiredViewAsType(source, R.id.compression_et, "field 'mCompressionEt'", EditText.class);
    target.mImgGrid = Utils.findRequiredViewAsType(source, R.id.img_grid, "field 'mImgGrid'", GridView.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'mRatingBar'", SimpleRatingBar.class);
    // Looked up untyped first because the one view both fills mCommit and receives the click
    // listener; the text names both uses in the error message.
    View view = Utils.findRequiredView(source, R.id.commit, "field 'mCommit' and method 'onClick'");
    target.mCommit = Utils.castView(view, R.id.commit, "field 'mCommit'", Button.class);
    commitView = view;
    // The debouncing listener drops a second tap that arrives while one is still being handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mActivityGoToCompression = Utils.findRequiredViewAsType(source, R.id.activity_go_to_compression, "field 'mActivityGoToCompression'", LinearLayout.class);
    target.mIdFlowlayout = Utils.findRequiredViewAsType(source, R.id.id_flowlayout, "field 'mIdFlowlayout'", TagFlowLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoToCompressionActivity target = this.target;
    // A second call finds target already null and throws, because the fields were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mGymImg = null;
    target.mGymName = null;
    target.mCompressionEt = null;
    target.mImgGrid = null;
    target.mRatingBar = null;
    target.mCommit = null;
    target.mActivityGoToCompression = null;
    target.mIdFlowlayout = null;

    // Removing the listener lets the button stop holding a reference to the activity.
    commitView.setOnClickListener(null);
    commitView = null;
  }
}

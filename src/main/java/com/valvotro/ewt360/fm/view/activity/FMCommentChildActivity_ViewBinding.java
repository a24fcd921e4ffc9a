/*
 * Binds the comment-reply screen's views from the inflated source view into the target activity's
 * fields and routes clicks on eight of them to the activity's single onClick(View). Each
 * click-enabled view is also kept in a private field, so unbind() can remove its listener. The
 * constructor does all lookups in one pass and must run on the UI thread. unbind() may be called
 * exactly once; it nulls the target's bound fields and detaches every listener it installed.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class FMCommentChildActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared at the start of unbind(); a null value marks the bindings
   * as already released.
   */
  private FMCommentChildActivity target;

  /**
   * Holds the click-bound views only so unbind() can clear their listeners, because several of
   * them have no field on the activity that it could reach.
   */
  private View childCommentView;

  private View sendView;

  private View changeLargerView;

  private View clickGoneView;

  private View dismissView;

  private View changeLowerView;

  private View sendTopView;

  private View backView;

  @UiThread
  public FMCommentChildActivity_ViewBinding(final FMCommentChildActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType both finds and casts the view, so a view of another class under this
    // id also fails here.
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_title_tv, "field 'mTitle'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_child_pl, "field 'mProgressLayout'", ProgressLayout.class);
    target.autoLoadListView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_child_lv, "field 'autoLoadListView'", AutoLoadListView.class);
    // Views that carry both a field and a click handler are found once as plain Views, then cast
    // separately, so the same reference can be stored for unbind().
    view = Utils.findRequiredView(source, R.id.redesigned_fm_child_comment_tv, "field 'childCommentTv' and method 'onClick'");
    target.childCommentTv = Utils.castView(view, R.id.redesigned_fm_child_comment_tv, "field 'childCommentTv'", TextView.class);
    childCommentView = view;
    // DebouncingOnClickListener swallows repeat taps that arrive before the first one is handled,
    // so rapid double taps on send reach target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCommentLy = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_child_detail_comment_ly, "field 'mCommentLy'", LinearLayout.class);
    target.mChildCommentRl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_child_comment_rl, "field 'mChildCommentRl'", RelativeLayout.class);
    target.mCommentAndSendRL = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_and_send_rl, "field 'mCommentAndSendRL'", RelativeLayout.class);
    target.mCommentEdt = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_edt, "field 'mCommentEdt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_send_tv, "field 'mSendTv' and method 'onClick'");
    target.mSendTv = Utils.castView(view, R.id.redesigned_fm_comment_send_tv, "field 'mSendTv'", TextView.class);
    sendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_change_larger_img, "field 'mChangeLargerImg' and method 'onClick'");
    target.mChangeLargerImg = Utils.castView(view, R.id.redesigned_fm_comment_change_larger_img, "field 'mChangeLargerImg'", ImageView.class);
    changeLargerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTheLastSizeTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_the_last_size_tv, "field 'mTheLastSizeTv'", TextView.class);
    // This view is stored on the activity as a plain View with no cast, so any view type in the
    // layout is accepted for this id.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_click_gone, "field 'mClickCommentGoneView' and method 'onClick'");
    target.mClickCommentGoneView = view;
    clickGoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTheLastSizeWithLargerTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_the_last_size_tv_with_larger, "field 'mTheLastSizeWithLargerTv'", TextView.class);
    target.mCommentTitleRl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_comment_title, "field 'mCommentTitleRl'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_title_dismiss, "field 'mDismissTv' and method 'onClick'");
    target.mDismissTv = Utils.castView(view, R.id.redesigned_fm_comment_title_dismiss, "field 'mDismissTv'", TextView.class);
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_change_lower_img_in_top, "field 'mChangeLowerImg' and method 'onClick'");
    target.mChangeLowerImg = Utils.castView(view, R.id.redesigned_fm_comment_change_lower_img_in_top, "field 'mChangeLowerImg'", ImageView.class);
    changeLowerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_comment_send_tv_in_top, "field 'mSendTopTv' and method 'onClick'");
    target.mSendTopTv = Utils.castView(view, R.id.redesigned_fm_comment_send_tv_in_top, "field 'mSendTopTv'", TextView.class);
    sendTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The back button has no field on the activity, so backView is the only reference that lets
    // unbind() detach its listener.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_title_back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FMCommentChildActivity target = this.target;
    // A second call finds target already null and throws, which makes double unbinding an error
    // rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so the state check above sees null even if a later
    // step throws.
    this.target = null;

    target.mTitle = null;
    target.mProgressLayout = null;
    target.autoLoadListView = null;
    target.childCommentTv = null;
    target.mCommentLy = null;
    target.mChildCommentRl = null;
    target.mCommentAndSendRL = null;
    target.mCommentEdt = null;
    target.mSendTv = null;
    target.mChangeLargerImg = null;
    target.mTheLastSizeTv = null;
    target.mClickCommentGoneView = null;
    target.mTheLastSizeWithLargerTv = null;
    target.mCommentTitleRl = null;
    target.mDismissTv = null;
    target.mChangeLowerImg = null;
    target.mSendTopTv = null;

    // Removing each listener drops the anonymous classes that capture target, so the views no
    // longer keep the activity reachable after unbinding.
    childCommentView.setOnClickListener(null);
    childCommentView = null;
    sendView.setOnClickListener(null);
    sendView = null;
    changeLargerView.setOnClickListener(null);
    changeLargerView = null;
    clickGoneView.setOnClickListener(null);
    clickGoneView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
    changeLowerView.setOnClickListener(null);
    changeLowerView = null;
    sendTopView.setOnClickListener(null);
    sendTopView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

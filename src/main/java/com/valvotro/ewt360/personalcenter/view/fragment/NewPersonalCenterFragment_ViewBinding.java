/*
 * Binds the fragment's personal-centre views from an inflated layout onto its fields and routes
 * taps on ten of those views to the fragment's single onClick. The constructor looks up each
 * required view by id and fails if a view is missing or has the wrong type. The description string
 * passed with each lookup names the field or method, for that error message. Each clickable view
 * is also kept in a private field of this binding, so unbind can later detach its listener. The
 * binding must be built once on the UI thread and unbound once, after which the fragment's view
 * fields are null.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class NewPersonalCenterFragment_ViewBinding implements Unbinder {
  private NewPersonalCenterFragment target;

  /**
   * Each of these ten fields holds a view that got a click listener in the constructor; unbind
   * uses them to remove the listeners, so they are set only there and cleared only there.
   */
  private View viewTpushPic;

  private View viewUserMember;

  private View viewUserWork;

  private View viewSetting;

  private View viewChangePersonalData;

  private View viewUserDownload;

  private View viewUserAttention;

  private View viewMyLive;

  private View viewMyGrade;

  private View viewAdvice;

  @UiThread
  public NewPersonalCenterFragment_ViewBinding(final NewPersonalCenterFragment target, View source) {
    this.target = target;

    // Reused as a temporary for every clickable view, because the view is needed both for the
    // optional typed field and for the listener.
    View view;
    target.mGetCountAllUnRead = Utils.findRequiredViewAsType(source, R.id.tv_user_tpush_point, "field 'mGetCountAllUnRead'", TextView.class);
    target.mGetAllUnReadDot = Utils.findRequiredViewAsType(source, R.id.tv_user_tpush_point_dot, "field 'mGetAllUnReadDot'", TextView.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.tv_user_title, "field 'mTitleTextView'", TextView.class);
    target.mImageHeadPicture = Utils.findRequiredViewAsType(source, R.id.img_user_headpicture, "field 'mImageHeadPicture'", ImageView.class);
    target.mUserNameTextView = Utils.findRequiredViewAsType(source, R.id.text_user_name, "field 'mUserNameTextView'", TextView.class);
    // Looked up untyped first so the same view can be cast into the field and also get a listener;
    // the string names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.text_user_member, "field 'mUserMemberTextView' and method 'onClick'");
    target.mUserMemberTextView = Utils.castView(view, R.id.text_user_member, "field 'mUserMemberTextView'", TextView.class);
    viewUserMember = view;
    // The debouncing listener drops a repeated tap that arrives before the previous one has been
    // reset, so a quick double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener in this constructor calls the same target.onClick with the clicked view,
        // so the fragment can tell only from v which view was tapped.
        target.onClick(v);
      }
    });
    target.mDotPointInDownloadTextView = Utils.findRequiredViewAsType(source, R.id.user_point_dot_in_download, "field 'mDotPointInDownloadTextView'", TextView.class);
    target.mDotPointInAdviceImageView = Utils.findRequiredViewAsType(source, R.id.img_point_dot_in_advice, "field 'mDotPointInAdviceImageView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.rl_user_work, "field 'mUserWorkRelativeLayout' and method 'onClick'");
    target.mUserWorkRelativeLayout = Utils.castView(view, R.id.rl_user_work, "field 'mUserWorkRelativeLayout'", RelativeLayout.class);
    viewUserWork = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mUserWorkNew = Utils.findRequiredViewAsType(source, R.id.user_tv_new, "field 'mUserWorkNew'", TextView.class);
    target.mUserWorkRedPoint = Utils.findRequiredViewAsType(source, R.id.user_work_red_point, "field 'mUserWorkRedPoint'", ImageView.class);
    // This view and the ones after it are bound only for the click and get no fragment field, so
    // only the listener and this binding's own field refer to them.
    view = Utils.findRequiredView(source, R.id.img_user_tpush_pic, "method 'onClick'");
    viewTpushPic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_user_setting, "method 'onClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_change_personal_data, "method 'onClick'");
    viewChangePersonalData = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_download, "method 'onClick'");
    viewUserDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_user_attention, "method 'onClick'");
    viewUserAttention = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mylive, "method 'onClick'");
    viewMyLive = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_mygrade, "method 'onClick'");
    viewMyGrade = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_advice, "method 'onClick'");
    viewAdvice = view;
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
    NewPersonalCenterFragment target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are reset, so a repeat call hits the check above even if this one
    // failed part way.
    this.target = null;

    target.mGetCountAllUnRead = null;
    target.mGetAllUnReadDot = null;
    target.mTitleTextView = null;
    target.mImageHeadPicture = null;
    target.mUserNameTextView = null;
    target.mUserMemberTextView = null;
    target.mDotPointInDownloadTextView = null;
    target.mDotPointInAdviceImageView = null;
    target.mUserWorkRelativeLayout = null;
    target.mUserWorkNew = null;
    target.mUserWorkRedPoint = null;

    // Removing each listener drops the view's reference to the anonymous listener and, through it,
    // to the fragment, before the view field itself is cleared.
    viewUserMember.setOnClickListener(null);
    viewUserMember = null;
    viewUserWork.setOnClickListener(null);
    viewUserWork = null;
    viewTpushPic.setOnClickListener(null);
    viewTpushPic = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewChangePersonalData.setOnClickListener(null);
    viewChangePersonalData = null;
    viewUserDownload.setOnClickListener(null);
    viewUserDownload = null;
    viewUserAttention.setOnClickListener(null);
    viewUserAttention = null;
    viewMyLive.setOnClickListener(null);
    viewMyLive = null;
    viewMyGrade.setOnClickListener(null);
    viewMyGrade = null;
    viewAdvice.setOnClickListener(null);
    viewAdvice = null;
  }
}

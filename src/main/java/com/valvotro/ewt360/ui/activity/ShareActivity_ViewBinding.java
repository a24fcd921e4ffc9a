/*
 * Connects the six clickable views of ShareActivity's layout to its onClick handler and later
 * detaches them. The constructor looks up each required id, keeps the view in a field and installs
 * a debouncing listener that forwards the click to target.onClick. unbind removes those listeners
 * and clears the fields so the binding no longer references the activity or its views, and it may
 * be called only once.
 */
package com.valvotro.ewt360.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class ShareActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and the null check there detects a second call.
   */
  private ShareActivity target;

  private View cancelBtnView;

  private View wechatCircleFriendsView;

  private View qqFriendView;

  private View zqoneView;

  private View wechatView;

  private View relBgView;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from source. The string names the bound method
    // for that error message.
    view = Utils.findRequiredView(source, R.id.cancel_btn, "method 'onClick'");
    cancelBtnView = view;
    // DebouncingOnClickListener drops a click that follows another in quick succession, so a
    // double tap does not start two shares.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat_circle_friends, "method 'onClick'");
    wechatCircleFriendsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qq_friend, "method 'onClick'");
    qqFriendView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.zqone, "method 'onClick'");
    zqoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.wechat, "method 'onClick'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rel_bg, "method 'onClick'");
    relBgView = view;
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
    ShareActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each listener is removed before its field is cleared, so the views stop calling back into
    // the activity.
    cancelBtnView.setOnClickListener(null);
    cancelBtnView = null;
    wechatCircleFriendsView.setOnClickListener(null);
    wechatCircleFriendsView = null;
    qqFriendView.setOnClickListener(null);
    qqFriendView = null;
    zqoneView.setOnClickListener(null);
    zqoneView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    relBgView.setOnClickListener(null);
    relBgView = null;
  }
}

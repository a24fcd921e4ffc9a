/*
 * Finds NewForumFragment's views in the inflated layout and assigns them to its fields. It also
 * routes clicks on the two header buttons, the go-to-top image and the title back view to the
 * fragment's onClick. The clickable views are kept so that unbind can detach their listeners and
 * null every field it set.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.CustomSwipeRefreshLayout;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.forum.R;

public class NewForumFragment_ViewBinding implements Unbinder {
  private NewForumFragment target;

  /**
   * Kept only so unbind can remove the click listener later.
   */
  private View viewRightCenter;

  private View viewRightSign;

  private View viewGotop;

  private View viewTitleBack;

  @UiThread
  public NewForumFragment_ViewBinding(final NewForumFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or has the wrong type; the description
    // string names the field in that error.
    target.mPlLoading = Utils.findRequiredViewAsType(source, R.id.pl_forummain_loading, "field 'mPlLoading'", ProgressLayout.class);
    view = Utils.findRequiredView(source, R.id.button, "field 'mImgRightCenter' and method 'onClick'");
    target.mImgRightCenter = Utils.castView(view, R.id.button, "field 'mImgRightCenter'", ImageView.class);
    viewRightCenter = view;
    // DebouncingOnClickListener ignores repeat clicks that arrive before the main thread has
    // processed the first one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.button2, "field 'mBtnRightSign' and method 'onClick'");
    target.mBtnRightSign = Utils.castView(view, R.id.button2, "field 'mBtnRightSign'", ImageView.class);
    viewRightSign = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mSwipeRefresh = Utils.findRequiredViewAsType(source, R.id.swipe_forum_refresh, "field 'mSwipeRefresh'", CustomSwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_forum_gotop, "field 'mImgGotop' and method 'onClick'");
    target.mImgGotop = Utils.castView(view, R.id.img_forum_gotop, "field 'mImgGotop'", ImageView.class);
    viewGotop = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mlmlvForum = Utils.findRequiredViewAsType(source, R.id.forum_listView, "field 'mlmlvForum'", AutoLoadListView.class);
    // title_back has no field in the fragment; only its click is bound.
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onClick'");
    viewTitleBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NewForumFragment target = this.target;
    // A second unbind throws, because target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling mSwipeRefresh is what makes the fragment's pending request callbacks return early.
    target.mPlLoading = null;
    target.mImgRightCenter = null;
    target.mBtnRightSign = null;
    target.mSwipeRefresh = null;
    target.mImgGotop = null;
    target.mlmlvForum = null;

    // Listeners are removed so the views no longer hold the fragment through the click callbacks.
    viewRightCenter.setOnClickListener(null);
    viewRightCenter = null;
    viewRightSign.setOnClickListener(null);
    viewRightSign = null;
    viewGotop.setOnClickListener(null);
    viewGotop = null;
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
  }
}

/*
 * Connects each view field of ModuleDetailsActivity to a required view found by id under the given
 * root, checking its class, and clears all of them again on unbind. The constructor must run
 * before the activity touches any bound field, and the quoted field names label the error raised
 * when a view is missing or of the wrong class. unbind is meant to run once; a second call fails.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.HeaderViewPager;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.SlidingTabLayout;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.widget.ChildViewPager;

public class ModuleDetailsActivity_ViewBinding implements Unbinder {
  private ModuleDetailsActivity target;

  /**
   * Looks up every bound view at once, so a missing id or a wrong view class fails here rather
   * than at first use.
   */
  @UiThread
  public ModuleDetailsActivity_ViewBinding(ModuleDetailsActivity target, View source) {
    this.target = target;

    target.mRelTitleBar = Utils.findRequiredViewAsType(source, R.id.rel_forum_titlebar, "field 'mRelTitleBar'", LinearLayout.class);
    target.mProgressLayoutLoading = Utils.findRequiredViewAsType(source, R.id.pl_forum_loading, "field 'mProgressLayoutLoading'", ProgressLayout.class);
    target.mLinePuttop = Utils.findRequiredViewAsType(source, R.id.line_forum_puttop, "field 'mLinePuttop'", LinearLayout.class);
    target.mNstickNavLayout = Utils.findRequiredViewAsType(source, R.id.parent_view, "field 'mNstickNavLayout'", HeaderViewPager.class);
    target.mTvBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mTvBack'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mButtonRight = Utils.findRequiredViewAsType(source, R.id.tv_forum_moduleright, "field 'mButtonRight'", TextView.class);
    target.mRelModuletop = Utils.findRequiredViewAsType(source, R.id.rel_forum_moduletop, "field 'mRelModuletop'", RelativeLayout.class);
    target.mTvModulename = Utils.findRequiredViewAsType(source, R.id.tv_forum_modulename, "field 'mTvModulename'", TextView.class);
    target.mTvModulefollow = Utils.findRequiredViewAsType(source, R.id.tv_forum_modulefollow, "field 'mTvModulefollow'", TextView.class);
    target.mTvModuledescribe = Utils.findRequiredViewAsType(source, R.id.tv_forum_moduledescribe, "field 'mTvModuledescribe'", TextView.class);
    target.mImgHeadimg = Utils.findRequiredViewAsType(source, R.id.img_forum_headimg, "field 'mImgHeadimg'", ImageView.class);
    target.mTvModulepost = Utils.findRequiredViewAsType(source, R.id.tv_forum_modulepost, "field 'mTvModulepost'", TextView.class);
    target.mImgFollow = Utils.findRequiredViewAsType(source, R.id.img_forummodule_follow, "field 'mImgFollow'", ImageView.class);
    target.mCustomSwipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipe_refresh, "field 'mCustomSwipeRefreshLayout'", SwipeRefreshLayout.class);
    target.mNavigBar = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_indicator, "field 'mNavigBar'", SlidingTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ChildViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ModuleDetailsActivity target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to its views, even if the activity object
    // itself lives on.
    target.mRelTitleBar = null;
    target.mProgressLayoutLoading = null;
    target.mLinePuttop = null;
    target.mNstickNavLayout = null;
    target.mTvBack = null;
    target.mTvTitle = null;
    target.mButtonRight = null;
    target.mRelModuletop = null;
    target.mTvModulename = null;
    target.mTvModulefollow = null;
    target.mTvModuledescribe = null;
    target.mImgHeadimg = null;
    target.mTvModulepost = null;
    target.mImgFollow = null;
    target.mCustomSwipeRefreshLayout = null;
    target.mNavigBar = null;
    target.mViewPager = null;
  }
}

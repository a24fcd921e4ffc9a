/*
 * Connects CommentPushDetailsActivity to its inflated layout. The constructor looks up each view
 * by id, casts it into the matching public field of the activity, and wires more_textview and
 * title_line to the activity's onClick() and onclick(View) handlers. unbind reverses this by
 * nulling the fields and removing both listeners, and it may be called only once per binding.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ExpandedListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.msgcenter.R;

public class CommentPushDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value afterwards marks the binding as cleared.
   */
  private CommentPushDetailsActivity target;

  /**
   * Kept so unbind can detach the click listener from more_textview.
   */
  private View moreView;

  /**
   * Kept so unbind can detach the click listener from title_line.
   */
  private View titleLineView;

  @UiThread
  public CommentPushDetailsActivity_ViewBinding(final CommentPushDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from source or the view has a different type, so the
    // layout must contain every bound id.
    target.mLoadingProgressLayout = Utils.findRequiredViewAsType(source, R.id.loading_progressLayout, "field 'mLoadingProgressLayout'", ProgressLayout.class);
    target.mHeaderImg = Utils.findRequiredViewAsType(source, R.id.header_img, "field 'mHeaderImg'", ImageView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    target.mContentTitleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mContentTitleTv'", TextView.class);
    target.mNameTv = Utils.findRequiredViewAsType(source, R.id.m_name_textview, "field 'mNameTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.more_textview, "field 'mMoreTv' and method 'onClick'");
    target.mMoreTv = Utils.castView(view, R.id.more_textview, "field 'mMoreTv'", TextView.class);
    moreView = view;
    // DebouncingOnClickListener drops clicks repeated in quick succession, so a fast double tap
    // reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    target.mExpandedListView = Utils.findRequiredViewAsType(source, R.id.comment_gridview, "field 'mExpandedListView'", ExpandedListView.class);
    target.mHeadPortraitImg = Utils.findRequiredViewAsType(source, R.id.head_portrait_img, "field 'mHeadPortraitImg'", ImageView.class);
    target.mReplypersonTv = Utils.findRequiredViewAsType(source, R.id.replyperson_tv, "field 'mReplypersonTv'", TextView.class);
    target.mReplytimeTv = Utils.findRequiredViewAsType(source, R.id.replytime_tv, "field 'mReplytimeTv'", TextView.class);
    target.mReplycontentTv = Utils.findRequiredViewAsType(source, R.id.replycontent_tv, "field 'mReplycontentTv'", TextView.class);
    target.mBereplycontentTv = Utils.findRequiredViewAsType(source, R.id.bereplycontent_tv, "field 'mBereplycontentTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.title_line, "field 'mTitlelineRelativeLayout' and method 'onclick'");
    target.mTitlelineRelativeLayout = Utils.castView(view, R.id.title_line, "field 'mTitlelineRelativeLayout'", RelativeLayout.class);
    titleLineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view through, and onclick compares its id against title_line.
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentPushDetailsActivity target = this.target;
    // A second unbind fails here instead of silently working on an already cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoadingProgressLayout = null;
    target.mHeaderImg = null;
    target.mTitleTv = null;
    target.mContentTitleTv = null;
    target.mNameTv = null;
    target.mMoreTv = null;
    target.mExpandedListView = null;
    target.mHeadPortraitImg = null;
    target.mReplypersonTv = null;
    target.mReplytimeTv = null;
    target.mReplycontentTv = null;
    target.mBereplycontentTv = null;
    target.mTitlelineRelativeLayout = null;

    // Removing the listeners drops the references to the activity that the anonymous listeners
    // hold through the views.
    moreView.setOnClickListener(null);
    moreView = null;
    titleLineView.setOnClickListener(null);
    titleLineView = null;
  }
}

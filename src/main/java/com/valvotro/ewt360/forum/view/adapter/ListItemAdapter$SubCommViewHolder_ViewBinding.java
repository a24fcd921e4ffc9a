/*
 * Binds the row holder for comments that carry sub-comments. The constructor finds ten views by id
 * in the inflated row, including the container that receives sub-comment lines, and assigns them
 * to the holder; unbind nulls the same fields. The holder constructor reaches this through
 * ButterKnife.bind, so the row layout must hold all of these ids.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ExpandedListView;
import com.valvotro.ewt360.forum.R;

public class ListItemAdapter$SubCommViewHolder_ViewBinding implements Unbinder {
  private ListItemAdapter.SubCommViewHolder target;

  @UiThread
  public ListItemAdapter$SubCommViewHolder_ViewBinding(ListItemAdapter.SubCommViewHolder target,
      View source) {
    this.target = target;

    // An id missing from the row, or bound to a view of another class, makes the lookup throw with
    // the field name in its message.
    target.iv_avatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'iv_avatar'", ImageView.class);
    target.grade = Utils.findRequiredViewAsType(source, R.id.grade, "field 'grade'", ImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", TextView.class);
    target.position = Utils.findRequiredViewAsType(source, R.id.position, "field 'position'", TextView.class);
    // The container is a LinearLayout that the adapter empties and refills on each bind.
    target.mLvSubComment = Utils.findRequiredViewAsType(source, R.id.sub_comment_comments_lv, "field 'mLvSubComment'", LinearLayout.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", ExpandedListView.class);
    target.mBtnDelete = Utils.findRequiredViewAsType(source, R.id.btn_subcomment_delete, "field 'mBtnDelete'", ImageView.class);
    target.mReplycomments = Utils.findRequiredViewAsType(source, R.id.reply_comments, "field 'mReplycomments'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ListItemAdapter.SubCommViewHolder target = this.target;
    // Clearing target first means a repeated unbind throws instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avatar = null;
    target.grade = null;
    target.tv_title = null;
    target.tv_content = null;
    target.time = null;
    target.position = null;
    target.mLvSubComment = null;
    target.gridview = null;
    target.mBtnDelete = null;
    target.mReplycomments = null;
  }
}

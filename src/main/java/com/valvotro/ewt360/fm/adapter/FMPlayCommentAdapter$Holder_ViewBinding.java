/*
 * Binds the row views of an FMPlayCommentAdapter.Holder and wires four clickable views to
 * Holder.onClick. Plain views are looked up by id and cast to their declared types. Each clickable
 * view gets a DebouncingOnClickListener that forwards to the holder and is also kept in a field
 * here. unbind nulls every holder field, then removes each listener through those kept views, and
 * throws if it is called a second time.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.widget.CustomListView;

public class FMPlayCommentAdapter$Holder_ViewBinding implements Unbinder {
  private FMPlayCommentAdapter.Holder target;

  /**
   * These references exist only so that unbind can detach the listeners. The holder does not keep
   * a field for the more-comment image.
   */
  private View detailCommentNumClick;

  private View praiseImgClick;

  private View praiseTvClick;

  private View moreImgClick;

  @UiThread
  public FMPlayCommentAdapter$Holder_ViewBinding(final FMPlayCommentAdapter.Holder target,
      View source) {
    this.target = target;

    target.commentImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_comment_img, "field 'commentImg'", CircleImageView.class);
    target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_comment_name, "field 'mAuthorName'", TextView.class);
    target.hotImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_comment_hot_img, "field 'hotImg'", ImageView.class);
    target.commentTimeTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_comment_time_tv, "field 'commentTimeTv'", TextView.class);
    target.commentDetailTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_comment_detail_tv, "field 'commentDetailTv'", TextView.class);
    target.listRl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_more_comment, "field 'listRl'", RelativeLayout.class);
    View view;
    // findRequiredView followed by castView fetches a view that needs both a field and a click
    // handler. The quoted text names both, for the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_comment_detailcomment_num, "field 'detailCommentNumRl' and method 'onClick'");
    target.detailCommentNumRl = Utils.castView(view, R.id.redesigned_fm_play_comment_detailcomment_num, "field 'detailCommentNumRl'", RelativeLayout.class);
    detailCommentNumClick = view;
    // The debouncing wrapper forwards clicks to the holder's onClick, which tells the four views
    // apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.detailCommentNumTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_comment_detailcomment_goto_more, "field 'detailCommentNumTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_praise_img, "field 'praiseImg' and method 'onClick'");
    target.praiseImg = Utils.castView(view, R.id.redesigned_fm_play_praise_img, "field 'praiseImg'", ImageView.class);
    praiseImgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_praise_tv, "field 'praiseNumTv' and method 'onClick'");
    target.praiseNumTv = Utils.castView(view, R.id.redesigned_fm_play_praise_tv, "field 'praiseNumTv'", TextView.class);
    praiseTvClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_comment_detailcomment_lv, "field 'listView'", CustomListView.class);
    // This view gets a click listener only and is never assigned to a holder field.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_play_to_comment_more_img, "method 'onClick'");
    moreImgClick = view;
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
    FMPlayCommentAdapter.Holder target = this.target;
    // unbind can succeed only once, because target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.commentImg = null;
    target.mAuthorName = null;
    target.hotImg = null;
    target.commentTimeTv = null;
    target.commentDetailTv = null;
    target.listRl = null;
    target.detailCommentNumRl = null;
    target.detailCommentNumTv = null;
    target.praiseImg = null;
    target.praiseNumTv = null;
    target.listView = null;

    // The listeners are removed after the fields are cleared, using the separately kept view
    // references. The clearing order does not matter because they do not depend on each other.
    detailCommentNumClick.setOnClickListener(null);
    detailCommentNumClick = null;
    praiseImgClick.setOnClickListener(null);
    praiseImgClick = null;
    praiseTvClick.setOnClickListener(null);
    praiseTvClick = null;
    moreImgClick.setOnClickListener(null);
    moreImgClick = null;
  }
}

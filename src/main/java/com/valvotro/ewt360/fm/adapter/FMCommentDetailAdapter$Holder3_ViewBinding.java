/*
 * Binds a Holder3 header row to its view: the constructor fills the holder's seven view fields and
 * hooks two clickable views, subject_zan and img_writecomment, to the same onBtnclick, which tells
 * them apart by view id. The two clickable views are kept in fields so that unbind can detach
 * their listeners after it clears the holder's fields. unbind may run only once.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMCommentDetailAdapter$Holder3_ViewBinding implements Unbinder {
  private FMCommentDetailAdapter.Holder3 target;

  private View praiseView;

  private View commentView;

  @UiThread
  public FMCommentDetailAdapter$Holder3_ViewBinding(final FMCommentDetailAdapter.Holder3 target,
      View source) {
    this.target = target;

    View view;
    target.imgAvta = Utils.findRequiredViewAsType(source, R.id.avata_pic, "field 'imgAvta'", ImageView.class);
    target.tvRealName = Utils.findRequiredViewAsType(source, R.id.realname, "field 'tvRealName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.timecomment, "field 'tvTime'", TextView.class);
    // This view is both the tvPraiseNumber field and a click source, so it is fetched once as a
    // plain View and then cast to TextView.
    view = Utils.findRequiredView(source, R.id.subject_zan, "field 'tvPraiseNumber' and method 'onBtnclick'");
    target.tvPraiseNumber = Utils.castView(view, R.id.subject_zan, "field 'tvPraiseNumber'", TextView.class);
    praiseView = view;
    // Debouncing drops rapid repeat taps before they reach onBtnclick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnclick(p0);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
    target.imgPraise = Utils.findRequiredViewAsType(source, R.id.img_sepreate, "field 'imgPraise'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.img_writecomment, "field 'imgWriteComment' and method 'onBtnclick'");
    target.imgWriteComment = Utils.castView(view, R.id.img_writecomment, "field 'imgWriteComment'", ImageView.class);
    commentView = view;
    // Same handler as the praise view; onBtnclick picks the reply action by the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBtnclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FMCommentDetailAdapter.Holder3 target = this.target;
    // Nulling target on the first call makes a second unbind throw instead of touching released
    // views.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgAvta = null;
    target.tvRealName = null;
    target.tvTime = null;
    target.tvPraiseNumber = null;
    target.tvContent = null;
    target.imgPraise = null;
    target.imgWriteComment = null;

    praiseView.setOnClickListener(null);
    praiseView = null;
    commentView.setOnClickListener(null);
    commentView = null;
  }
}

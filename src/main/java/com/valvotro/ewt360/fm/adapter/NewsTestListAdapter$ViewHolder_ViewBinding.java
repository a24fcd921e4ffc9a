/*
 * Connects the @BindView fields of NewsTestListAdapter.ViewHolder to views found by id under a
 * source view, and clears all five fields on unbind.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class NewsTestListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsTestListAdapter.ViewHolder target;

  @UiThread
  public NewsTestListAdapter$ViewHolder_ViewBinding(NewsTestListAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_fm_title, "field 'title'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.tv_fm_content, "field 'content'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.tv_fm_num, "field 'num'", TextView.class);
    target.yidu = Utils.findRequiredViewAsType(source, R.id.yidu, "field 'yidu'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsTestListAdapter.ViewHolder target = this.target;
    // Calling unbind twice throws, because the first call drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.title = null;
    target.content = null;
    target.num = null;
    target.yidu = null;
  }
}

/*
 * Finds the list, the no-network progress layout and the go-to-top image in the fragment's view by
 * id, stores them in the fragment's fields, and on unbind sets those fields back to null.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.forum.R;

public class LatestReplyFragment_ViewBinding implements Unbinder {
  private LatestReplyFragment target;

  @UiThread
  public LatestReplyFragment_ViewBinding(LatestReplyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class; the quoted
    // field name only labels that error.
    target.mAutoLoadListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mAutoLoadListView'", AutoLoadListView.class);
    target.mNonet = Utils.findRequiredViewAsType(source, R.id.line_forum_net, "field 'mNonet'", ProgressLayout.class);
    target.mImgGotop = Utils.findRequiredViewAsType(source, R.id.img_forum_gotop, "field 'mImgGotop'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LatestReplyFragment target = this.target;
    // Unbinding works only once: target is nulled next, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mAutoLoadListView = null;
    target.mNonet = null;
    target.mImgGotop = null;
  }
}

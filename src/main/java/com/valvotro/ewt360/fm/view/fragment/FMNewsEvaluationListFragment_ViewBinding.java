/*
 * Binding class for FMNewsEvaluationListFragment. The constructor finds the list view, the go-top
 * image and the progress layout by id in the given root view and stores them in the fragment's
 * fields. unbind nulls all three fields and the target.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;

public class FMNewsEvaluationListFragment_ViewBinding implements Unbinder {
  private FMNewsEvaluationListFragment target;

  @UiThread
  public FMNewsEvaluationListFragment_ViewBinding(FMNewsEvaluationListFragment target, View source) {
    this.target = target;

    target.mListView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mListView'", AutoLoadListView.class);
    target.mImgGotop = Utils.findRequiredViewAsType(source, R.id.img_forum_gotop, "field 'mImgGotop'", ImageView.class);
    target.mProgresslayout = Utils.findRequiredViewAsType(source, R.id.line_forum_net, "field 'mProgresslayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMNewsEvaluationListFragment target = this.target;
    // The second unbind throws because the target was cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.mImgGotop = null;
    target.mProgresslayout = null;
  }
}

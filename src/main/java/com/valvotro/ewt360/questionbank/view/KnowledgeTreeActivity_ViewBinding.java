/*
 * Binds a KnowledgeTreeActivity to its layout. The constructor finds the back button, title, tree
 * container and progress layout by id, assigns them to the activity's fields, and sends
 * back-button clicks to onViewClicked. unbind clears the fields and the listener, and throws if
 * the bindings were already cleared.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.questionbank.R;

public class KnowledgeTreeActivity_ViewBinding implements Unbinder {
  private KnowledgeTreeActivity target;

  private View titleBackView;

  @UiThread
  public KnowledgeTreeActivity_ViewBinding(final KnowledgeTreeActivity target, View source) {
    this.target = target;

    View view;
    // The back button is both a field and a click target. It is found once as a plain View, cast
    // separately for the field, and kept untyped for the listener.
    view = Utils.findRequiredView(source, R.id.title_back, "field 'titleBack' and method 'onViewClicked'");
    target.titleBack = Utils.castView(view, R.id.title_back, "field 'titleBack'", ImageView.class);
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.treeViewLayout = Utils.findRequiredViewAsType(source, R.id.tree_view_layout, "field 'treeViewLayout'", RelativeLayout.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KnowledgeTreeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of clearing
    // the fields twice.
    this.target = null;

    target.titleBack = null;
    target.title = null;
    target.treeViewLayout = null;
    target.mProgressLayout = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}

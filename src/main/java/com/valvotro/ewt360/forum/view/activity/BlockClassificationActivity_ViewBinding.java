/*
 * Fills the activity's view fields from an inflated layout and routes the sort button's clicks to
 * the activity's onClick; unbind undoes both. The constructor looks up each view by id through the
 * required-view helpers, which fail with a message naming the field when a view is missing or of
 * the wrong type. The sort button gets a debouncing listener, so rapid repeat taps are dropped.
 * unbind may run once: it clears the target first and throws on a second call.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.ui.widget.draglistview.DragSortListView;
import com.valvotro.ewt360.forum.R;

/**
 * Describe: 绑定
 */
public class BlockClassificationActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses null to detect a repeated call.
   */
  private BlockClassificationActivity target;

  /**
   * Kept separately so unbind can still detach the listener after the target's mtvSort field is
   * cleared.
   */
  private View sortView;

  @UiThread
  public BlockClassificationActivity_ViewBinding(final BlockClassificationActivity target, View source) {
    this.target = target;

    target.mlvLeftView = Utils.findRequiredViewAsType(source, R.id.lv_block_left, "field 'mlvLeftView'", ListView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", TextView.class);
    View view;
    // Looked up once as a plain View so the same instance is cast into mtvSort and kept for the
    // listener.
    view = Utils.findRequiredView(source, R.id.forum_block_sort, "field 'mtvSort' and method 'onClick'");
    target.mtvSort = Utils.castView(view, R.id.forum_block_sort, "field 'mtvSort'", TextView.class);
    sortView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Forwards the debounced click to the activity's @OnClick handler.
        target.onClick(p0);
      }
    });
    target.mBlankLinerLayout = Utils.findRequiredView(source, R.id.ly_forum_block_classification_blank, "field 'mBlankLinerLayout'");
    target.lv = Utils.findRequiredViewAsType(source, R.id.draglistview, "field 'lv'", DragSortListView.class);
    target.mPlLoading = Utils.findRequiredViewAsType(source, R.id.pl_block_loading, "field 'mPlLoading'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BlockClassificationActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlvLeftView = null;
    target.mTitle = null;
    target.mBack = null;
    target.mtvSort = null;
    target.mBlankLinerLayout = null;
    target.lv = null;
    target.mPlLoading = null;

    // Detaching the listener stops the view from holding the anonymous listener, which references
    // the activity.
    sortView.setOnClickListener(null);
    sortView = null;
  }
}

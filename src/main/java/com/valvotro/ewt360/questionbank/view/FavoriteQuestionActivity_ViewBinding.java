/*
 * Connects a FavoriteQuestionActivity to its views. The constructor fills the title and listview
 * fields from the source view by id and sends clicks on the back button to onViewClicked, passing
 * the clicked view. unbind clears those fields and the listener, and throws if it is called again
 * after the first time.
 */
package com.valvotro.ewt360.questionbank.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.questionbank.R;

public class FavoriteQuestionActivity_ViewBinding implements Unbinder {
  private FavoriteQuestionActivity target;

  /**
   * Held only so that unbind can remove the click listener.
   */
  private View titleBackView;

  @UiThread
  public FavoriteQuestionActivity_ViewBinding(final FavoriteQuestionActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.listview = Utils.findRequiredViewAsType(source, R.id.listview, "field 'listview'", ListView.class);
    view = Utils.findRequiredView(source, R.id.title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The clicked view is passed on so the activity can branch on its id.
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteQuestionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.listview = null;

    titleBackView.setOnClickListener(null);
    titleBackView = null;
  }
}

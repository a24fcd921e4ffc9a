/*
 * Finds the detail activity's progress layout, title and the views of both the linked and plain
 * message blocks by id inside a root view, and stores them in the activity's fields. unbind nulls
 * every one of them and refuses a second call. Butter Knife's findRequiredViewAsType throws if an
 * id is absent or the view has another type, so the layout must provide all twelve views.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.msgcenter.R;

public class PushMessageDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; null after unbind.
   */
  private PushMessageDetailActivity target;

  @UiThread
  public PushMessageDetailActivity_ViewBinding(PushMessageDetailActivity target, View source) {
    this.target = target;

    // Every view of both blocks is bound, even though bindMessage only shows one block at a time.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_push_message_detail, "field 'mProgressLayout'", ProgressLayout.class);
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTextView'", TextView.class);
    target.mGoToDeatilRLayout = Utils.findRequiredViewAsType(source, R.id.rl_go_to_detail, "field 'mGoToDeatilRLayout'", RelativeLayout.class);
    target.mGoToDeatilTextView = Utils.findRequiredViewAsType(source, R.id.tv_go_to_detail, "field 'mGoToDeatilTextView'", TextView.class);
    target.mGoToLLayout = Utils.findRequiredViewAsType(source, R.id.ly_go_to, "field 'mGoToLLayout'", LinearLayout.class);
    target.mGoToTextTitleView = Utils.findRequiredViewAsType(source, R.id.tv_go_to_title, "field 'mGoToTextTitleView'", TextView.class);
    target.mGoToTimeView = Utils.findRequiredViewAsType(source, R.id.tv_go_to_time, "field 'mGoToTimeView'", TextView.class);
    target.mGoToTextView = Utils.findRequiredViewAsType(source, R.id.tv_go_to, "field 'mGoToTextView'", TextView.class);
    target.mNoGoToLLayout = Utils.findRequiredViewAsType(source, R.id.ly_no_go_to, "field 'mNoGoToLLayout'", LinearLayout.class);
    target.mNoGoToTextTitleView = Utils.findRequiredViewAsType(source, R.id.tv_no_go_to_title, "field 'mNoGoToTextTitleView'", TextView.class);
    target.mNoGoToTimeView = Utils.findRequiredViewAsType(source, R.id.tv_no_go_to_time, "field 'mNoGoToTimeView'", TextView.class);
    target.mNoGoToTextView = Utils.findRequiredViewAsType(source, R.id.tv_no_go_to, "field 'mNoGoToTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PushMessageDetailActivity target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the same twelve fields the constructor set, so a binding added there needs a matching
    // line here.
    target.mProgressLayout = null;
    target.mTitleTextView = null;
    target.mGoToDeatilRLayout = null;
    target.mGoToDeatilTextView = null;
    target.mGoToLLayout = null;
    target.mGoToTextTitleView = null;
    target.mGoToTimeView = null;
    target.mGoToTextView = null;
    target.mNoGoToLLayout = null;
    target.mNoGoToTextTitleView = null;
    target.mNoGoToTimeView = null;
    target.mNoGoToTextView = null;
  }
}

/*
 * Binds two views of MyIntentionalVolunteerActivity, the title bar and the title text, and
 * releases them. Both lookups go into the activity's own fields. unbind nulls them, so neither
 * field may be used after that.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class MyIntentionalVolunteerActivity_ViewBinding implements Unbinder {
  private MyIntentionalVolunteerActivity target;

  @UiThread
  public MyIntentionalVolunteerActivity_ViewBinding(MyIntentionalVolunteerActivity target,
      View source) {
    this.target = target;

    target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titlebar, "field 'mTitleBar'", RelativeLayout.class);
    // As with mTitleBar, the lookup throws if R.id.title is missing or is not a TextView. The
    // description string names the field in that error message.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyIntentionalVolunteerActivity target = this.target;
    // unbind clears target before nulling the fields, so calling it a second time throws instead
    // of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitleBar = null;
    target.title = null;
  }
}

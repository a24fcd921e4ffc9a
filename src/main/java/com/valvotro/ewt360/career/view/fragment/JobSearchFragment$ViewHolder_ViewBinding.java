/*
 * Binds a search-result row holder: tvContent is the TextView with id iv_content in the row. It is
 * found and cast when the holder is built and set back to null by unbind, which throws if called a
 * second time.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class JobSearchFragment$ViewHolder_ViewBinding implements Unbinder {
  private JobSearchFragment.ViewHolder target;

  @UiThread
  public JobSearchFragment$ViewHolder_ViewBinding(JobSearchFragment.ViewHolder target,
      View source) {
    this.target = target;

    target.tvContent = Utils.findRequiredViewAsType(source, R.id.iv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    JobSearchFragment.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvContent = null;
  }
}

/*
 * Binds the title TextView and the option grid of a CurriculumScreeningView from its inflated
 * layout and clears both fields on unbind; each lookup throws if its id is missing or the view has
 * another type.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class CurriculumScreeningView_ViewBinding implements Unbinder {
  private CurriculumScreeningView target;

  @UiThread
  public CurriculumScreeningView_ViewBinding(CurriculumScreeningView target, View source) {
    this.target = target;

    target.mTextView = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'mTextView'", TextView.class);
    target.mGridSelectGridview = Utils.findRequiredViewAsType(source, R.id.grid_select_gridview, "field 'mGridSelectGridview'", CustomGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumScreeningView target = this.target;
    // The target is nulled before the fields so that unbinding twice throws rather than repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextView = null;
    target.mGridSelectGridview = null;
  }
}

/*
 * Binds the single item TextView of a CurriculumScreeningView option row onto its ViewHolder and
 * clears it again on unbind; the source view must come from the item layout, since a missing id
 * makes the required lookup throw.
 */
package com.valvotro.ewt360.ui.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.R;

public class CurriculumScreeningView$OptionsBaseAdapter$ViewHolder_ViewBinding implements Unbinder {
  private CurriculumScreeningView.OptionsBaseAdapter.ViewHolder target;

  @UiThread
  public CurriculumScreeningView$OptionsBaseAdapter$ViewHolder_ViewBinding(CurriculumScreeningView.OptionsBaseAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvItem = Utils.findRequiredViewAsType(source, R.id.tv_personal_preference_item, "field 'tvItem'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CurriculumScreeningView.OptionsBaseAdapter.ViewHolder target = this.target;
    // Clearing target before the field means a second unbind call fails here instead of nulling
    // the field twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItem = null;
  }
}

/*
 * Binds a FmFunctionEntranceView.OneViewHolder: it fills the holder's image and title fields from
 * the ids headportrait_image and title_tv, and routes debounced taps on the row headportrait_line1
 * to the holder's onClick. unbind, allowed once, clears those fields and the listener.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.fm.R;

public class FmFunctionEntranceView$OneViewHolder_ViewBinding implements Unbinder {
  private FmFunctionEntranceView.OneViewHolder target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View headportraitLine1;

  @UiThread
  public FmFunctionEntranceView$OneViewHolder_ViewBinding(final FmFunctionEntranceView.OneViewHolder target,
      View source) {
    this.target = target;

    View view;
    // The single-entry layout uses unnumbered image and title ids. Its row still has the id
    // headportrait_line1.
    target.headportraitImage = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image, "field 'headportraitImage'", ImageView.class);
    target.titleTv = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line1, "method 'onClick'");
    headportraitLine1 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second call finds target null and throws IllegalStateException.
    FmFunctionEntranceView.OneViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headportraitImage = null;
    target.titleTv = null;

    headportraitLine1.setOnClickListener(null);
    headportraitLine1 = null;
  }
}

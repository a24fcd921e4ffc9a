/*
 * Connects a FmFunctionEntranceView.TwoViewHolder to the two-entry layout. It fills two
 * image/title pairs in the holder and routes debounced taps on rows headportrait_line1 and
 * headportrait_line2 to the holder's onClick. It keeps the row views so that unbind, allowed once,
 * can detach their listeners.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.fm.R;

public class FmFunctionEntranceView$TwoViewHolder_ViewBinding implements Unbinder {
  private FmFunctionEntranceView.TwoViewHolder target;

  private View headportraitLine1;

  private View headportraitLine2;

  /**
   * Required lookups throw IllegalStateException when an id is missing or has the wrong view type.
   */
  @UiThread
  public FmFunctionEntranceView$TwoViewHolder_ViewBinding(final FmFunctionEntranceView.TwoViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.headportraitImage1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image1, "field 'headportraitImage1'", ImageView.class);
    target.titleTv1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'titleTv1'", TextView.class);
    target.headportraitImage2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image2, "field 'headportraitImage2'", ImageView.class);
    target.titleTv2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv2, "field 'titleTv2'", TextView.class);
    // Both rows forward to the same onClick. The holder separates them by the id of the tapped
    // view.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line1, "method 'onClick'");
    headportraitLine1 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line2, "method 'onClick'");
    headportraitLine2 = view;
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
    FmFunctionEntranceView.TwoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headportraitImage1 = null;
    target.titleTv1 = null;
    target.headportraitImage2 = null;
    target.titleTv2 = null;

    headportraitLine1.setOnClickListener(null);
    headportraitLine1 = null;
    headportraitLine2.setOnClickListener(null);
    headportraitLine2 = null;
  }
}

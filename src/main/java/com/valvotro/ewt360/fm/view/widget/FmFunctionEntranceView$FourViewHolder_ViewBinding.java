/*
 * Wires a FmFunctionEntranceView.FourViewHolder to its layout. The constructor looks up four
 * image/title pairs by id and stores them in the holder, then attaches a debounced click listener
 * to each of the rows headportrait_line1 to headportrait_line4, and every listener forwards to the
 * holder's single onClick. The row views are remembered here so unbind can detach their listeners.
 * Call unbind at most once: it clears the holder's eight fields and the four row references.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.fm.R;

public class FmFunctionEntranceView$FourViewHolder_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which nulls it first so that a repeated call is
   * rejected.
   */
  private FmFunctionEntranceView.FourViewHolder target;

  /**
   * The holder has no field for the row views, so this binding keeps them until unbind.
   */
  private View headportraitLine1;

  private View headportraitLine2;

  private View headportraitLine3;

  private View headportraitLine4;

  /**
   * Each required lookup throws IllegalStateException if the id is missing from the subtree of
   * source or is bound to the wrong view type. Any row the layout omits therefore fails at
   * construction time.
   */
  @UiThread
  public FmFunctionEntranceView$FourViewHolder_ViewBinding(final FmFunctionEntranceView.FourViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.headportraitImage1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image1, "field 'headportraitImage1'", ImageView.class);
    target.titleTv1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'titleTv1'", TextView.class);
    target.headportraitImage2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image2, "field 'headportraitImage2'", ImageView.class);
    target.titleTv2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv2, "field 'titleTv2'", TextView.class);
    target.headportraitImage3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image3, "field 'headportraitImage3'", ImageView.class);
    target.titleTv3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv3, "field 'titleTv3'", TextView.class);
    target.headportraitImage4 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image4, "field 'headportraitImage4'", ImageView.class);
    target.titleTv4 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv4, "field 'titleTv4'", TextView.class);
    // The row views are found without a type check because they are used only for click handling.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line1, "method 'onClick'");
    headportraitLine1 = view;
    // Fast repeated taps are suppressed by the debouncing listener. The tapped view is passed on
    // unchanged, and its id tells the holder which row it was.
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
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line3, "method 'onClick'");
    headportraitLine3 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line4, "method 'onClick'");
    headportraitLine4 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Throws IllegalStateException if the bindings were already cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    FmFunctionEntranceView.FourViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headportraitImage1 = null;
    target.titleTv1 = null;
    target.headportraitImage2 = null;
    target.titleTv2 = null;
    target.headportraitImage3 = null;
    target.titleTv3 = null;
    target.headportraitImage4 = null;
    target.titleTv4 = null;

    // After this, the row views hold no listener and therefore no reference to the holder.
    headportraitLine1.setOnClickListener(null);
    headportraitLine1 = null;
    headportraitLine2.setOnClickListener(null);
    headportraitLine2 = null;
    headportraitLine3.setOnClickListener(null);
    headportraitLine3 = null;
    headportraitLine4.setOnClickListener(null);
    headportraitLine4 = null;
  }
}

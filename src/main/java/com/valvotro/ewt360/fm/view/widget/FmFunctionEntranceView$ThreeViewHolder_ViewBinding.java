/*
 * Binds a FmFunctionEntranceView.ThreeViewHolder to the three-entry layout. It stores three
 * image/title pairs in the holder's fields, then gives the rows headportrait_line1 to
 * headportrait_line3 debounced listeners that call the holder's onClick. The row views are kept
 * here so that unbind, which may run only once, can remove their listeners and release them.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.fm.R;

public class FmFunctionEntranceView$ThreeViewHolder_ViewBinding implements Unbinder {
  private FmFunctionEntranceView.ThreeViewHolder target;

  /**
   * Row view kept only for detaching its listener in unbind.
   */
  private View headportraitLine1;

  private View headportraitLine2;

  private View headportraitLine3;

  /**
   * Each required lookup throws IllegalStateException if its id is missing from source or names a
   * view of another type, so an incomplete layout fails at construction.
   */
  @UiThread
  public FmFunctionEntranceView$ThreeViewHolder_ViewBinding(final FmFunctionEntranceView.ThreeViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.headportraitImage1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image1, "field 'headportraitImage1'", ImageView.class);
    target.titleTv1 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv1, "field 'titleTv1'", TextView.class);
    target.headportraitImage2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image2, "field 'headportraitImage2'", ImageView.class);
    target.titleTv2 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv2, "field 'titleTv2'", TextView.class);
    target.headportraitImage3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image3, "field 'headportraitImage3'", ImageView.class);
    target.titleTv3 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv3, "field 'titleTv3'", TextView.class);
    // Rows are looked up untyped and share one local variable, because only a listener is attached
    // to them.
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
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line3, "method 'onClick'");
    headportraitLine3 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, since target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    FmFunctionEntranceView.ThreeViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headportraitImage1 = null;
    target.titleTv1 = null;
    target.headportraitImage2 = null;
    target.titleTv2 = null;
    target.headportraitImage3 = null;
    target.titleTv3 = null;

    headportraitLine1.setOnClickListener(null);
    headportraitLine1 = null;
    headportraitLine2.setOnClickListener(null);
    headportraitLine2 = null;
    headportraitLine3.setOnClickListener(null);
    headportraitLine3 = null;
  }
}

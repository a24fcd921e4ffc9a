/*
 * Connects a FmFunctionEntranceView.FiveViewHolder to the views of its inflated layout. The
 * constructor finds five image views and five title views by id and writes them into the holder's
 * fields, then finds the five row views headportrait_line1 to headportrait_line5 and sends taps on
 * each to the holder's onClick. The row views stay in this object's own fields because the holder
 * has none for them, and unbind needs them to remove the listeners. unbind may run once after
 * construction; it empties the holder's fields and drops the row references.
 */
package com.valvotro.ewt360.fm.view.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.valvotro.ewt360.fm.R;

public class FmFunctionEntranceView$FiveViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private FmFunctionEntranceView.FiveViewHolder target;

  /**
   * Row view kept only so unbind can remove its click listener.
   */
  private View headportraitLine1;

  private View headportraitLine2;

  private View headportraitLine3;

  private View headportraitLine4;

  private View headportraitLine5;

  /**
   * Runs on the main thread because it touches views. Each lookup searches the subtree of source
   * by id and throws IllegalStateException when the id is absent or the view has the wrong type,
   * with the quoted field or method named in the message, so a layout that lacks any of these ids
   * fails here instead of later on a null field.
   */
  @UiThread
  public FmFunctionEntranceView$FiveViewHolder_ViewBinding(final FmFunctionEntranceView.FiveViewHolder target,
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
    target.headportraitImage5 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.headportrait_image5, "field 'headportraitImage5'", ImageView.class);
    target.titleTv5 = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.title_tv5, "field 'titleTv5'", TextView.class);
    // A row only needs a listener, not a typed holder field, so a plain lookup is enough. The one
    // local variable is reused for all five rows.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line1, "method 'onClick'");
    headportraitLine1 = view;
    // The debouncing listener ignores a tap on this or any other debounced view that arrives
    // before the re-enable step posted by the previous tap has run. It passes v through so the
    // holder can tell the rows apart by id.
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
    view = butterknife.internal.Utils.findRequiredView(source, R.id.headportrait_line5, "method 'onClick'");
    headportraitLine5 = view;
    view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException because target is already null. After this returns,
   * taps on the five rows no longer reach the holder.
   */
  @Override
  @CallSuper
  public void unbind() {
    FmFunctionEntranceView.FiveViewHolder target = this.target;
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
    target.headportraitImage5 = null;
    target.titleTv5 = null;

    // Removing the listener drops the row's reference to the anonymous listener and, through it,
    // to the holder.
    headportraitLine1.setOnClickListener(null);
    headportraitLine1 = null;
    headportraitLine2.setOnClickListener(null);
    headportraitLine2 = null;
    headportraitLine3.setOnClickListener(null);
    headportraitLine3 = null;
    headportraitLine4.setOnClickListener(null);
    headportraitLine4 = null;
    headportraitLine5.setOnClickListener(null);
    headportraitLine5 = null;
  }
}

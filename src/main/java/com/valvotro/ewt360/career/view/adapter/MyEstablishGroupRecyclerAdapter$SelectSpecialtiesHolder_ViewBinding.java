/*
 * Connects a MyEstablishGroupRecyclerAdapter.SelectSpecialtiesHolder to the views of its row and
 * routes taps on the delete view to the holder's onClick. Lookups throw if an id is missing or the
 * view has the wrong type. unbind clears the fields, detaches the click listener, and throws if
 * called a second time.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class MyEstablishGroupRecyclerAdapter$SelectSpecialtiesHolder_ViewBinding implements Unbinder {
  private MyEstablishGroupRecyclerAdapter.SelectSpecialtiesHolder target;

  /**
   * Kept so unbind can remove the click listener installed on this view.
   */
  private View delClickView;

  @UiThread
  public MyEstablishGroupRecyclerAdapter$SelectSpecialtiesHolder_ViewBinding(final MyEstablishGroupRecyclerAdapter.SelectSpecialtiesHolder target,
      View source) {
    this.target = target;

    target.numTv = Utils.findRequiredViewAsType(source, R.id.num_textview, "field 'numTv'", TextView.class);
    target.kemuTv = Utils.findRequiredViewAsType(source, R.id.kemu_tv, "field 'kemuTv'", TextView.class);
    View view;
    // Found once and used both for the field and as the click source, so the field and the
    // listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.del_tv, "field 'delTv' and method 'onClick'");
    target.delTv = Utils.castView(view, R.id.del_tv, "field 'delTv'", TextView.class);
    delClickView = view;
    // DebouncingOnClickListener ignores repeat clicks until a posted reset runs, so a quick double
    // tap reaches the holder's onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.baifenbiTv = Utils.findRequiredViewAsType(source, R.id.baifenbi_tv, "field 'baifenbiTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyEstablishGroupRecyclerAdapter.SelectSpecialtiesHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.numTv = null;
    target.kemuTv = null;
    target.delTv = null;
    target.baifenbiTv = null;

    // Removing the listener drops its reference to the holder.
    delClickView.setOnClickListener(null);
    delClickView = null;
  }
}

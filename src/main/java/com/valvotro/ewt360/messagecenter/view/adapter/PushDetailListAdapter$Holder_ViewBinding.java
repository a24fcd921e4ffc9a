/*
 * Attaches the views of a classroom-message row to a PushDetailListAdapter.Holder and routes
 * debounced clicks on the row to its onclick; unbind drops those references and the listener.
 */
package com.valvotro.ewt360.messagecenter.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.msgcenter.R;

public class PushDetailListAdapter$Holder_ViewBinding implements Unbinder {
  private PushDetailListAdapter.Holder target;

  private View clickView;

  @UiThread
  public PushDetailListAdapter$Holder_ViewBinding(final PushDetailListAdapter.Holder target,
      View source) {
    this.target = target;

    // A missing id or a mismatched view type raises an error that names the field.
    target.e_class_time = Utils.findRequiredViewAsType(source, R.id.e_class_time, "field 'e_class_time'", TextView.class);
    target.e_class_pic = Utils.findRequiredViewAsType(source, R.id.e_class_pic, "field 'e_class_pic'", ImageView.class);
    target.sub_title = Utils.findRequiredViewAsType(source, R.id.sub_title, "field 'sub_title'", TextView.class);
    target.e_class_detail = Utils.findRequiredViewAsType(source, R.id.e_class_detail, "field 'e_class_detail'", TextView.class);
    // The click view is kept in a field rather than on the holder, because unbind needs it to
    // remove the listener.
    clickView = Utils.findRequiredView(source, R.id.e_class, "method 'onclick'");
    clickView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onclick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PushDetailListAdapter.Holder target = this.target;
    // target is null after the first unbind, so a second call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.e_class_time = null;
    target.e_class_pic = null;
    target.sub_title = null;
    target.e_class_detail = null;

    clickView.setOnClickListener(null);
    clickView = null;
  }
}

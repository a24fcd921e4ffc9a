/*
 * Connects a MyClassAdapter.Holder to the views of one inflated row and later disconnects it. The
 * constructor looks up the name text, status text and divider view by id inside source and stores
 * them in the holder's fields. unbind nulls those fields and may be called only once.
 */
package com.valvotro.ewt360.homework.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.homework.R;

public class MyClassAdapter$Holder_ViewBinding implements Unbinder {
  private MyClassAdapter.Holder target;

  @UiThread
  public MyClassAdapter$Holder_ViewBinding(MyClassAdapter.Holder target, View source) {
    this.target = target;

    target.myClassNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_class_name, "field 'myClassNameTextView'", TextView.class);
    target.myClassStatusTextView = Utils.findRequiredViewAsType(source, R.id.tv_my_class_status, "field 'myClassStatusTextView'", TextView.class);
    target.myClassView = Utils.findRequiredView(source, R.id.view_my_class, "field 'myClassView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MyClassAdapter.Holder target = this.target;
    // A second unbind finds target already cleared and fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.myClassNameTextView = null;
    target.myClassStatusTextView = null;
    target.myClassView = null;
  }
}

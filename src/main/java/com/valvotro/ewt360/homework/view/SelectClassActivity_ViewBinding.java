/*
 * Butter Knife binding for SelectClassActivity: the constructor looks up six views in the given
 * source view and assigns them to the activity's fields. It also routes clicks on the back and
 * submit views to the activity's onClick. unbind reverses every step, nulling the fields and
 * removing both listeners, and it may be called only once.
 */
package com.valvotro.ewt360.homework.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.homework.R;
import com.valvotro.ewt360.homework.widget.CustomGridView;
import com.valvotro.ewt360.homework.widget.EditableTextView;

public class SelectClassActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which doubles as the marker that the bindings are gone.
   */
  private SelectClassActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View homeworkBackView;

  private View selectClassView;

  @UiThread
  public SelectClassActivity_ViewBinding(final SelectClassActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws with a message naming the field if the id is absent or the view has the
    // wrong type, so the layout must contain all six views.
    target.mHomeWorkTitle = Utils.findRequiredViewAsType(source, R.id.tv_homework_title, "field 'mHomeWorkTitle'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.pl_select_class, "field 'mProgressLayout'", ProgressLayout.class);
    target.nameEditableTextView = Utils.findRequiredViewAsType(source, R.id.edit_your_name, "field 'nameEditableTextView'", EditableTextView.class);
    target.mSelectClassGridView = Utils.findRequiredViewAsType(source, R.id.gridview_select_class, "field 'mSelectClassGridView'", CustomGridView.class);
    target.mSelectNameTextView = Utils.findRequiredViewAsType(source, R.id.tv_please_select_your_name, "field 'mSelectNameTextView'", TextView.class);
    target.mSelectClassTextView = Utils.findRequiredViewAsType(source, R.id.tv_please_select_your_class, "field 'mSelectClassTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.homework_back, "method 'onClick'");
    homeworkBackView = view;
    // DebouncingOnClickListener drops further clicks until the next frame, so a quick double tap
    // does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_class, "method 'onClick'");
    selectClassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectClassActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeWorkTitle = null;
    target.mProgressLayout = null;
    target.nameEditableTextView = null;
    target.mSelectClassGridView = null;
    target.mSelectNameTextView = null;
    target.mSelectClassTextView = null;

    // Removing the listeners drops the references to the activity that the anonymous classes hold.
    homeworkBackView.setOnClickListener(null);
    homeworkBackView = null;
    selectClassView.setOnClickListener(null);
    selectClassView = null;
  }
}

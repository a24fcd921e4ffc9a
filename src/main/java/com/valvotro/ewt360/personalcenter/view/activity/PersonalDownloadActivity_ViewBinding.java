/*
 * Binds the edit button and the two tab TextViews of PersonalDownloadActivity, and routes clicks
 * on those views and on the back view to its onClick. DebouncingOnClickListener filters out rapid
 * repeat clicks. The back view has no field in the activity, so it is kept only here. Each clicked
 * view is stored so that unbind can detach its listener.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class PersonalDownloadActivity_ViewBinding implements Unbinder {
  private PersonalDownloadActivity target;

  private View editView;

  private View eRoomView;

  private View heartFmView;

  private View backView;

  @UiThread
  public PersonalDownloadActivity_ViewBinding(final PersonalDownloadActivity target,
      View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, and it appears in the error
    // raised when the view is absent.
    view = Utils.findRequiredView(source, R.id.editorok, "field 'mEditView' and method 'onClick'");
    target.mEditView = Utils.castView(view, R.id.editorok, "field 'mEditView'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.e_room, "field 'eRoomBtn' and method 'onClick'");
    target.eRoomBtn = Utils.castView(view, R.id.e_room, "field 'eRoomBtn'", TextView.class);
    eRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.heart_fm, "field 'heartFmBtn' and method 'onClick'");
    target.heartFmBtn = Utils.castView(view, R.id.heart_fm, "field 'heartFmBtn'", TextView.class);
    heartFmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(
          View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears the activity's fields and removes all four click listeners. It can run only once; a
   * second call throws.
   */
  @Override
  @CallSuper
  public void unbind() {
    PersonalDownloadActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditView = null;
    target.eRoomBtn = null;
    target.heartFmBtn = null;

    editView.setOnClickListener(null);
    editView = null;
    eRoomView.setOnClickListener(null);
    eRoomView = null;
    heartFmView.setOnClickListener(null);
    heartFmView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

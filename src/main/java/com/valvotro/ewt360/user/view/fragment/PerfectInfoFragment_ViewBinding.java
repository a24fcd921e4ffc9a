/*
 * Binds PerfectInfoFragment's five annotated views from an inflated layout and routes clicks on
 * the photo and next-step views to its onClick. unbind nulls those fields and removes the
 * listeners, so the fragment holds no view references after its view is gone.
 */
package com.valvotro.ewt360.user.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.user.R;

public class PerfectInfoFragment_ViewBinding implements Unbinder {
  private PerfectInfoFragment target;

  /**
   * Kept so unbind can detach the click listener from the exact view it was set on.
   */
  private View imgPhotoView;

  private View nextStepView;

  @UiThread
  public PerfectInfoFragment_ViewBinding(final PerfectInfoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks the id or the view has a different type, so layout mismatches
    // fail at bind time.
    target.mNameEditText = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'mNameEditText'", EditText.class);
    target.mQQEditText = Utils.findRequiredViewAsType(source, R.id.edit_qq, "field 'mQQEditText'", EditText.class);
    target.mTelEditText = Utils.findRequiredViewAsType(source, R.id.edit_tel, "field 'mTelEditText'", EditText.class);
    // One lookup serves both the field and the click binding, so it is fetched untyped and then
    // cast.
    view = Utils.findRequiredView(source, R.id.img_photo, "field 'mImageView' and method 'onClick'");
    target.mImageView = Utils.castView(view, R.id.img_photo, "field 'mImageView'", ImageView.class);
    imgPhotoView = view;
    // The debouncing listener drops a second click that arrives in quick succession, which helps
    // prevent double submits.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.next_step, "field 'mButton' and method 'onClick'");
    target.mButton = Utils.castView(view, R.id.next_step, "field 'mButton'", Button.class);
    nextStepView = view;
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
    PerfectInfoFragment target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mNameEditText = null;
    target.mQQEditText = null;
    target.mTelEditText = null;
    target.mImageView = null;
    target.mButton = null;

    imgPhotoView.setOnClickListener(null);
    imgPhotoView = null;
    nextStepView.setOnClickListener(null);
    nextStepView = null;
  }
}

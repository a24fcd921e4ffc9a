/*
 * Binds PersonInformationFragment's view fields to views found by id in a source hierarchy, and
 * routes clicks on five layouts to the fragment's single onClick method. The constructor does
 * every lookup at once, so the fragment's fields are ready as soon as it returns. unbind reverses
 * this: it nulls the fragment's fields and detaches the click listeners. It may be called only
 * once, because a second call throws.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class PersonInformationFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in. unbind sets this to null, and that null is how a repeated
   * unbind is detected.
   */
  private PersonInformationFragment target;

  /**
   * The clickable views are kept here so unbind can remove their listeners. Only phoneNoView and
   * changePasswordView are also stored in fragment fields; the other three only get a listener.
   */
  private View phoneNoView;

  private View changePasswordView;

  private View personView;

  private View nameView;

  private View qqNoView;

  @UiThread
  public PersonInformationFragment_ViewBinding(final PersonInformationFragment target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view is not of the given class. The quoted
    // text names the field in that error message.
    target.mImageHeadPicture = Utils.findRequiredViewAsType(source, R.id.img_headpicture, "field 'mImageHeadPicture'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.txt_phonename, "field 'mTextName'", TextView.class);
    target.mTextPhoneNumber = Utils.findRequiredViewAsType(source, R.id.txt_phoneNo_Value, "field 'mTextPhoneNumber'", TextView.class);
    target.mTextQQNumber = Utils.findRequiredViewAsType(source, R.id.txt_QQNo_value, "field 'mTextQQNumber'", TextView.class);
    // Find and cast are done as two steps because the same view is needed both as a typed field
    // and as a click source.
    view = Utils.findRequiredView(source, R.id.layout_phoneNo, "field 'mRelativeLayoutPhoneNo' and method 'onClick'");
    target.mRelativeLayoutPhoneNo = Utils.castView(view, R.id.layout_phoneNo, "field 'mRelativeLayoutPhoneNo'", RelativeLayout.class);
    phoneNoView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so one tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All five listeners call the same onClick, which must tell the views apart by their id.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_changePassword, "field 'getmRelativeLayoutChangePassword' and method 'onClick'");
    target.getmRelativeLayoutChangePassword = Utils.castView(view, R.id.layout_changePassword, "field 'getmRelativeLayoutChangePassword'", RelativeLayout.class);
    changePasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.txt_province_value, "field 'tvProvince'", TextView.class);
    target.tvGrade = Utils.findRequiredViewAsType(source, R.id.txt_register_grade_value, "field 'tvGrade'", TextView.class);
    target.tvExpireDate = Utils.findRequiredViewAsType(source, R.id.txt_register_period_value, "field 'tvExpireDate'", TextView.class);
    // layout_person, layout_name and layout_QQNo have no fragment field; only their click routing
    // is bound.
    view = Utils.findRequiredView(source, R.id.layout_person, "method 'onClick'");
    personView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_name, "method 'onClick'");
    nameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_QQNo, "method 'onClick'");
    qqNoView = view;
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
    // The target is read into a local before this.target is cleared, so the fields can still be
    // reset through it.
    PersonInformationFragment target = this.target;
    // A second unbind fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageHeadPicture = null;
    target.mTextName = null;
    target.mTextPhoneNumber = null;
    target.mTextQQNumber = null;
    target.mRelativeLayoutPhoneNo = null;
    target.getmRelativeLayoutChangePassword = null;
    target.tvProvince = null;
    target.tvGrade = null;
    target.tvExpireDate = null;

    // Removing the listeners drops the anonymous listeners' reference to the fragment once
    // bindings are cleared.
    phoneNoView.setOnClickListener(null);
    phoneNoView = null;
    changePasswordView.setOnClickListener(null);
    changePasswordView = null;
    personView.setOnClickListener(null);
    personView = null;
    nameView.setOnClickListener(null);
    nameView = null;
    qqNoView.setOnClickListener(null);
    qqNoView = null;
  }
}

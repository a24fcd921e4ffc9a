/*
 * Wires AllColumnListActivity's layout to its fields and click handler. The constructor looks up
 * each required view, assigns the two selector images and the title, and gives both selectors and
 * the back view a debouncing listener that forwards to onClick. The clickable views are also kept
 * here so that unbind can remove their listeners.
 */
package com.valvotro.ewt360.fm.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class AllColumnListActivity_ViewBinding implements Unbinder {
  private AllColumnListActivity target;

  private View columnSelectView;

  private View programSelectView;

  private View backView;

  @UiThread
  public AllColumnListActivity_ViewBinding(AllColumnListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the quoted description if the layout lacks this id, so a layout
    // change shows up at bind time.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_img_column_select, "field 'mColumnSelectImageView' and method 'onClick'");
    target.mColumnSelectImageView = Utils.castView(view, R.id.redesigned_fm_img_column_select, "field 'mColumnSelectImageView'", ImageView.class);
    columnSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.redesigned_fm_img_program_select, "field 'mProgramSelectImageView' and method 'onClick'");
    target.mProgramSelectImageView = Utils.castView(view, R.id.redesigned_fm_img_program_select, "field 'mProgramSelectImageView'", ImageView.class);
    programSelectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mTitleTextView = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_title, "field 'mTitleTextView'", TextView.class);
    // The back view has no activity field. Only its listener is bound, and the view is kept here
    // for unbind.
    view = Utils.findRequiredView(source, R.id.redesigned_fm_title_back, "method 'onClick'");
    backView = view;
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
    AllColumnListActivity target = this.target;
    // Clearing target first makes a second unbind fail with this exception instead of touching
    // views that are already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mColumnSelectImageView = null;
    target.mProgramSelectImageView = null;
    target.mTitleTextView = null;

    // Removing the listeners drops their references to the activity.
    columnSelectView.setOnClickListener(null);
    columnSelectView = null;
    programSelectView.setOnClickListener(null);
    programSelectView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}

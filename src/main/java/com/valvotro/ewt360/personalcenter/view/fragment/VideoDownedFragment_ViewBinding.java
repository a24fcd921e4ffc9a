/*
 * Binds the fragment's list, bottom bar, disk line, buttons and empty view from the given layout,
 * routes both button clicks to its onClick, and undoes all of this on unbind. Each lookup requires
 * the view to exist with the expected type.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.personalcenter.R;

public class VideoDownedFragment_ViewBinding implements Unbinder {
  private VideoDownedFragment mTarget;

  private View mSelectAllView;

  private View mDeleteView;

  /**
   * The button listeners are debouncing, so a rapid second tap is dropped instead of running
   * onClick twice.
   */
  @UiThread
  public VideoDownedFragment_ViewBinding(final VideoDownedFragment target, View source) {
    this.mTarget = target;

    View view;
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.rl_Button = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_Button'", LinearLayout.class);
    target.mTextViewDiskInfo = Utils.findRequiredViewAsType(source, R.id.text_diskinfo, "field 'mTextViewDiskInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.viewid.btn_selectall, "field 'mBtnSelectAll' and method 'onClick'");
    target.mBtnSelectAll = Utils.castView(view, R.viewid.btn_selectall, "field 'mBtnSelectAll'", Button.class);
    // The button views are kept so unbind can remove their click listeners.
    mSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.viewid.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.viewid.btn_delete, "field 'mBtnDelete'", Button.class);
    mDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mRelativeLayout_noinfo = Utils.findRequiredViewAsType(source, R.id.downing_fm_no_resultinfo, "field 'mRelativeLayout_noinfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    final VideoDownedFragment target = this.mTarget;
    // Unbinding works once; a second call finds mTarget already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    this.mTarget = null;

    target.mListView = null;
    target.rl_Button = null;
    target.mTextViewDiskInfo = null;
    target.mBtnSelectAll = null;
    target.mBtnDelete = null;
    target.mRelativeLayout_noinfo = null;

    // Clearing the listeners stops the buttons from keeping a reference to the fragment after
    // unbinding.
    mSelectAllView.setOnClickListener(null);
    mSelectAllView = null;
    mDeleteView.setOnClickListener(null);
    mDeleteView = null;
  }
}

/*
 * Binds the download page's list, bottom bar, disk-info text, empty-state layout and two buttons
 * into the fragment's fields, and sends clicks on the select-all and delete buttons to the
 * fragment's onClick through debouncing listeners. unbind clears those fields and detaches both
 * listeners, and may run only once.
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

public class VideoDowningFragment_ViewBinding implements Unbinder {
  private VideoDowningFragment target;

  /**
   * Keeps the select-all button so that unbind can remove its click listener.
   */
  private View view2131755806;

  /**
   * Keeps the delete button for the same listener removal in unbind.
   */
  private View view2131755809;

  @UiThread
  public VideoDowningFragment_ViewBinding(final VideoDowningFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the layout lacks the view or it has the wrong type, naming
    // the field in the message.
    target.mListView = Utils.findRequiredViewAsType(source, R.id.listview, "field 'mListView'", ListView.class);
    target.rl_Button = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rl_Button'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.viewid.btn_selectall, "field 'mBtnSelectAll' and method 'onClick'");
    target.mBtnSelectAll = Utils.castView(view, R.viewid.btn_selectall, "field 'mBtnSelectAll'", Button.class);
    view2131755806 = view;
    // The debouncing listener drops a rapid repeat click, so one tap cannot open two delete
    // dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.viewid.btn_delete, "field 'mBtnDelete' and method 'onClick'");
    target.mBtnDelete = Utils.castView(view, R.viewid.btn_delete, "field 'mBtnDelete'", Button.class);
    view2131755809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mTextViewDiskInfo = Utils.findRequiredViewAsType(source, R.id.text_diskinfo, "field 'mTextViewDiskInfo'", TextView.class);
    target.mRelativeLayout_noinfo = Utils.findRequiredViewAsType(source, R.id.downing_fm_no_resultinfo, "field 'mRelativeLayout_noinfo'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoDowningFragment target = this.target;
    // A second unbind throws, because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mListView = null;
    target.rl_Button = null;
    target.mBtnSelectAll = null;
    target.mBtnDelete = null;
    target.mTextViewDiskInfo = null;
    target.mRelativeLayout_noinfo = null;

    // Listeners are detached so that the views no longer hold the fragment after unbinding.
    view2131755806.setOnClickListener(null);
    view2131755806 = null;
    view2131755809.setOnClickListener(null);
    view2131755809 = null;
  }
}

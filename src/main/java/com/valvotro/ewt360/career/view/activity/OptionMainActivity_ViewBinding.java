/*
 * Connects OptionMainActivity to its layout. The constructor looks up four views into the
 * activity's fields. It also attaches a debounced click listener to each of six row views, and
 * every listener forwards to the same target.onClick, which tells the rows apart by id. Each row
 * view is kept in a field here so that unbind can detach its listener later. unbind nulls the
 * activity fields, removes the six listeners, and works only once.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;

public class OptionMainActivity_ViewBinding implements Unbinder {
  private OptionMainActivity target;

  private View zhuanyeLine;

  private View kemuzuheLine;

  private View monixuankeLine;

  private View yixiangxuankeLine;

  private View kemuzuheChaxunLine;

  private View kemudashujuLine;

  @UiThread
  public OptionMainActivity_ViewBinding(OptionMainActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view has the wrong type. The
    // description string goes into that error message.
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.mZuheTv = Utils.findRequiredViewAsType(source, R.id.zuhe_num_tv, "", TextView.class);
    target.mMajorTv = Utils.findRequiredViewAsType(source, R.id.zhuanye_num_tv, "field 'mMajorTv'", TextView.class);
    target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitleTv'", TextView.class);
    View view;
    // view is reused as a scratch variable for each row. The six blocks below differ only in the
    // id and in the field that keeps the view.
    view = Utils.findRequiredView(source, R.id.zhuanye_line, "method 'onClick'");
    zhuanyeLine = view;
    // The debouncing listener ignores clicks that come in quick succession, so a double tap does
    // not open a screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Calls the activity captured from the constructor argument, not this.target, which unbind
        // later sets to null.
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kemuzuhe_line, "method 'onClick'");
    kemuzuheLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.monixuanke_line, "method 'onClick'");
    monixuankeLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.yixiangxuanke_line, "method 'onClick'");
    yixiangxuankeLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kemuzuhe_chaxun_line, "method 'onClick'");
    kemuzuheChaxunLine = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kemudashuju_line, "method 'onClick'");
    kemudashujuLine = view;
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
    OptionMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a repeated unbind fail at the check above instead of nulling
    // twice.
    this.target = null;

    target.mProgressLayout = null;
    target.mZuheTv = null;
    target.mMajorTv = null;
    target.mTitleTv = null;

    // Removing each listener drops the anonymous objects that hold the activity, and then the row
    // references are released.
    zhuanyeLine.setOnClickListener(null);
    zhuanyeLine = null;
    kemuzuheLine.setOnClickListener(null);
    kemuzuheLine = null;
    monixuankeLine.setOnClickListener(null);
    monixuankeLine = null;
    yixiangxuankeLine.setOnClickListener(null);
    yixiangxuankeLine = null;
    kemuzuheChaxunLine.setOnClickListener(null);
    kemuzuheChaxunLine = null;
    kemudashujuLine.setOnClickListener(null);
    kemudashujuLine = null;
  }
}

/*
 * Binds the five annotated view fields of FMTypeListFragment to views found by id in the inflated
 * layout, and clears them again on unbind. Each lookup is required and typed, so a missing id or a
 * view of another class fails at bind time with the field name in the error.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.widget.VoiceView;

public class FMTypeListFragment_ViewBinding implements Unbinder {
  private FMTypeListFragment target;

  @UiThread
  public FMTypeListFragment_ViewBinding(FMTypeListFragment target, View source) {
    this.target = target;

    target.mlvFMType = Utils.findRequiredViewAsType(source, R.id.lv_fm_type_list, "field 'mlvFMType'", ListView.class);
    target.mVoiceView = Utils.findRequiredViewAsType(source, R.id.fm_voiceview, "field 'mVoiceView'", VoiceView.class);
    target.mBack = Utils.findRequiredViewAsType(source, R.id.back, "field 'mBack'", TextView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTvTitle'", TextView.class);
    target.mPlLoading = Utils.findRequiredViewAsType(source, R.id.pl_fm_type_list_loading, "field 'mPlLoading'", ProgressLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FMTypeListFragment target = this.target;
    // Calling unbind a second time throws instead of nulling the fields again, because the line
    // below clears target on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mlvFMType = null;
    target.mVoiceView = null;
    target.mBack = null;
    target.mTvTitle = null;
    target.mPlLoading = null;
  }
}

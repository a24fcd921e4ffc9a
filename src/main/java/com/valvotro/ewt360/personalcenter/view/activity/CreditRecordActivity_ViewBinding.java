/*
 * Binds CreditRecordActivity's view fields: the constructor looks up each id in source and assigns
 * the cast view to the matching target field, and unbind clears them all.
 */
package com.valvotro.ewt360.personalcenter.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.personalcenter.R;

public class CreditRecordActivity_ViewBinding implements Unbinder {
  private CreditRecordActivity target;

  @UiThread
  public CreditRecordActivity_ViewBinding(CreditRecordActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'tvTitle'", TextView.class);
    target.progressLayout = Utils.findRequiredViewAsType(source, R.id.user_progress_layout, "field 'progressLayout'", ProgressLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.user_credit_swipe_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.lvCredit = Utils.findRequiredViewAsType(source, R.id.user_lv_credit, "field 'lvCredit'", AutoLoadListView.class);
    target.llCreditNone = Utils.findRequiredViewAsType(source, R.id.user_credit_ll_none, "field 'llCreditNone'", LinearLayout.class);
    target.tvNone = Utils.findRequiredViewAsType(source, R.id.user_credit_btn_none, "field 'tvNone'", TextView.class);
    target.rlFooter = Utils.findRequiredViewAsType(source, R.id.user_credit_footer_rl, "field 'rlFooter'", RelativeLayout.class);
    target.frameLayout = Utils.findRequiredViewAsType(source, R.id.user_credit_fl, "field 'frameLayout'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditRecordActivity target = this.target;
    // Clearing target first makes a second unbind throw instead of repeating. Afterwards every
    // bound field on the activity is null, so no view may be touched after unbinding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.progressLayout = null;
    target.swipeLayout = null;
    target.lvCredit = null;
    target.llCreditNone = null;
    target.tvNone = null;
    target.rlFooter = null;
    target.frameLayout = null;
  }
}

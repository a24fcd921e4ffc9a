/*
 * Connects PersonalDataFragment's view fields to views in its inflated layout, and forwards clicks
 * on the examination-type and rank layouts to the fragment's onClick. The constructor does every
 * lookup and wires both listeners in one pass; unbind clears the fields and listeners and can
 * succeed only once.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class PersonalDataFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null target marks the binding as already cleared.
   */
  private PersonalDataFragment target;

  /**
   * Kept only so unbind can detach the click listener from this view.
   */
  private View examinationTypeView;

  private View rankLayoutView;

  @UiThread
  public PersonalDataFragment_ViewBinding(final PersonalDataFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception carrying the given description if the id is missing from the
    // layout or the view has the wrong type.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.txt_username, "field 'tvName'", TextView.class);
    target.tvProvince = Utils.findRequiredViewAsType(source, R.id.txt_province_value, "field 'tvProvince'", TextView.class);
    target.tvWL = Utils.findRequiredViewAsType(source, R.id.txt_wl, "", TextView.class);
    target.mWLImageView = Utils.findRequiredViewAsType(source, R.id.img_wl, "field 'mWLImageView'", ImageView.class);
    target.mListViewWL = Utils.findRequiredViewAsType(source, R.id.lv_wl, "field 'mListViewWL'", ListView.class);
    View examinationTypeView = Utils.findRequiredView(source, R.id.layout_examination_type, "field 'mRelativeLayout' and method 'onClick'");
    target.mRelativeLayout = Utils.castView(examinationTypeView, R.id.layout_examination_type, "field 'mRelativeLayout'", RelativeLayout.class);
    this.examinationTypeView = examinationTypeView;
    // The debouncing listener ignores further clicks until it is re-enabled on the main thread, so
    // a fast double tap reaches onClick once.
    examinationTypeView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mQuanGuo = Utils.findRequiredView(source, R.id.layout_quanguo, "field 'mQuanGuo'");
    target.mZJ = Utils.findRequiredView(source, R.id.layout_zj, "field 'mZJ'");
    target.mZJRank = Utils.findRequiredViewAsType(source, R.id.txt_weici_value, "field 'mZJRank'", TextView.class);
    target.mSelectSubjects = Utils.findRequiredViewAsType(source, R.id.txt_select_subjects_value, "field 'mSelectSubjects'", TextView.class);
    // The rank layout is bound to a plain View field, so it is stored without a cast.
    View rankLayout = Utils.findRequiredView(source, R.id.layout_rank, "field 'mRankLayout' and method 'onClick'");
    target.mRankLayout = rankLayout;
    this.rankLayoutView = rankLayout;
    rankLayout.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PersonalDataFragment target = this.target;
    // A second unbind call throws, because target is set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvProvince = null;
    target.tvWL = null;
    target.mWLImageView = null;
    target.mListViewWL = null;
    target.mRelativeLayout = null;
    target.mQuanGuo = null;
    target.mZJ = null;
    target.mZJRank = null;
    target.mSelectSubjects = null;
    target.mRankLayout = null;

    // Removing the listeners stops these views from calling into the fragment after unbinding.
    examinationTypeView.setOnClickListener(null);
    examinationTypeView = null;
    rankLayoutView.setOnClickListener(null);
    rankLayoutView = null;
  }
}

/*
 * Looks up the query form's views in a source view and assigns them to the fragment's fields;
 * ButterKnife's Utils throws when a required view is missing or has the wrong type. Seven views
 * get debouncing click listeners that all forward to the fragment's single onClick, which must
 * tell them apart by view id: the year, batch, course-selection, province, school and specialty
 * layouts, and the submit button. This class keeps its own reference to each of those seven so
 * that unbind can detach their listeners. unbind nulls every bound field on the fragment and can
 * succeed only once.
 */
package com.valvotro.ewt360.career.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class BaseQueryFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a null target marks the binding as already cleared.
   */
  private BaseQueryFragment target;

  /**
   * Kept only so unbind can remove this view's click listener; the fragment's own field is cleared
   * separately.
   */
  private View yearLayoutView;

  private View batchLayoutView;

  private View courseSelectLayoutView;

  private View provinceLayoutView;

  private View schoolLayoutView;

  private View specialtySelectLayoutView;

  private View submitBtnView;

  /**
   * The description strings passed to each lookup are used only in the exception message when that
   * lookup fails.
   */
  @UiThread
  public BaseQueryFragment_ViewBinding(final BaseQueryFragment target, View source) {
    this.target = target;

    // Reused for each clickable view, so the fragment field, the cached copy and the listener all
    // refer to the same instance.
    View view;
    target.gaokaoInfo = Utils.findRequiredViewAsType(source, R.id.fragment_query_gaokao_tv, "field 'gaokaoInfo'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_query_year_layout, "field 'yearLayout' and method 'onClick'");
    target.yearLayout = view;
    yearLayoutView = view;
    // ButterKnife's debouncing listener drops a click that follows another too quickly, so a
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.yearTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_year_tv, "field 'yearTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_query_batch_layout, "field 'batchLayout' and method 'onClick'");
    target.batchLayout = view;
    batchLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.batchTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_batch_tv, "field 'batchTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_query_course_select_layout, "field 'courseSelectLayout' and method 'onClick'");
    target.courseSelectLayout = view;
    courseSelectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.courseSelectTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_course_select_tv, "field 'courseSelectTV'", TextView.class);
    // No type check is made here; the result is stored as a plain View.
    target.rankSectionLayout = Utils.findRequiredView(source, R.id.fragment_query_rank_section_layout, "field 'rankSectionLayout'");
    target.rankSectionKeyTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_rank_section_ket_tv, "field 'rankSectionKeyTV'", TextView.class);
    target.rankSectionLowET = Utils.findRequiredViewAsType(source, R.id.fragment_query_rank_section_et_low, "field 'rankSectionLowET'", EditText.class);
    target.rankSectionHighET = Utils.findRequiredViewAsType(source, R.id.fragment_query_rank_section_et_high, "field 'rankSectionHighET'", EditText.class);
    target.edittextLayout = Utils.findRequiredView(source, R.id.fragment_query_edittext_layout, "field 'edittextLayout'");
    target.queryETKeyTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_edittext_key_tv, "field 'queryETKeyTV'", TextView.class);
    target.queryET = Utils.findRequiredViewAsType(source, R.id.fragment_query_et, "field 'queryET'", EditText.class);
    view = Utils.findRequiredView(source, R.id.fragment_query_province_layout, "field 'provinceLayout' and method 'onClick'");
    target.provinceLayout = view;
    provinceLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.provinceTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_province_tv, "field 'provinceTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_query_school_layout, "field 'schoolLayout' and method 'onClick'");
    target.schoolLayout = view;
    schoolLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.schoolTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_school_tv, "field 'schoolTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_query_specialty_layout, "field 'specialtySelectLayout' and method 'onClick'");
    target.specialtySelectLayout = view;
    specialtySelectLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.specialtyTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_specialty_tv, "field 'specialtyTV'", TextView.class);
    target.schoolKeyTV = Utils.findRequiredViewAsType(source, R.id.fragment_query_school_key_tv, "field 'schoolKeyTV'", TextView.class);
    // The raw View is needed for the listener and the cached copy, while the field needs a
    // TextView.
    view = Utils.findRequiredView(source, R.id.fragment_query_query_btn, "field 'submitBtn' and method 'onClick'");
    // castView throws if the submit view is not a TextView.
    target.submitBtn = Utils.castView(view, R.id.fragment_query_query_btn, "field 'submitBtn'", TextView.class);
    submitBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // This is the last lookup, and it gets no listener.
    target.queryDes = Utils.findRequiredViewAsType(source, R.id.fragment_query_des, "field 'queryDes'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseQueryFragment target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so any further call hits the guard above.
    this.target = null;

    // Nulling the fields drops the fragment's references to the view tree.
    target.gaokaoInfo = null;
    target.yearLayout = null;
    target.yearTV = null;
    target.batchLayout = null;
    target.batchTV = null;
    target.courseSelectLayout = null;
    target.courseSelectTV = null;
    target.rankSectionLayout = null;
    target.rankSectionKeyTV = null;
    target.rankSectionLowET = null;
    target.rankSectionHighET = null;
    target.edittextLayout = null;
    target.queryETKeyTV = null;
    target.queryET = null;
    target.provinceLayout = null;
    target.provinceTV = null;
    target.schoolLayout = null;
    target.schoolTV = null;
    target.specialtySelectLayout = null;
    target.specialtyTV = null;
    target.schoolKeyTV = null;
    target.submitBtn = null;
    target.queryDes = null;

    // Listeners that capture the target are removed before the cached views are dropped.
    yearLayoutView.setOnClickListener(null);
    yearLayoutView = null;
    batchLayoutView.setOnClickListener(null);
    batchLayoutView = null;
    courseSelectLayoutView.setOnClickListener(null);
    courseSelectLayoutView = null;
    provinceLayoutView.setOnClickListener(null);
    provinceLayoutView = null;
    schoolLayoutView.setOnClickListener(null);
    schoolLayoutView = null;
    specialtySelectLayoutView.setOnClickListener(null);
    specialtySelectLayoutView = null;
    submitBtnView.setOnClickListener(null);
    submitBtnView = null;
  }
}

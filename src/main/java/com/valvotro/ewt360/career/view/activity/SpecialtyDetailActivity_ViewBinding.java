/*
 * Connects SpecialtyDetailActivity's annotated fields to views found in a source hierarchy, and
 * sends clicks on four views to the activity's onClick. The constructor does every lookup and cast
 * with ButterKnife's Utils helpers, and the four clickable views are also kept in private fields.
 * unbind clears the activity's fields and removes those four listeners; it works once, and a
 * second call throws IllegalStateException.
 */
package com.valvotro.ewt360.career.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.DrawTextView;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.career.R;
import com.valvotro.ewt360.career.widget.AutoScaleTextView;

public class SpecialtyDetailActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind sets it to null, and that null is what makes a repeat call to
   * unbind fail.
   */
  private SpecialtyDetailActivity target;

  /**
   * The clickable views are kept only so unbind can remove their listeners.
   */
  private View addSelectView;

  private View schoolLayoutView;

  private View moreSpecialtyView;

  private View difficultyTipView;

  @UiThread
  public SpecialtyDetailActivity_ViewBinding(final SpecialtyDetailActivity target, View source) {
    this.target = target;

    View view;
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.mProgressLayout = Utils.findRequiredViewAsType(source, R.id.progress_layout, "field 'mProgressLayout'", ProgressLayout.class);
    target.mSchoolIcon = Utils.findRequiredViewAsType(source, R.id.school_icon, "field 'mSchoolIcon'", ImageView.class);
    target.mSchoolTypeImportant = Utils.findRequiredViewAsType(source, R.id.school_type_shengzhongdian, "field 'mSchoolTypeImportant'", TextView.class);
    target.mSchoolTypeShuangyiliu = Utils.findRequiredViewAsType(source, R.id.school_type_shuanyiliu, "field 'mSchoolTypeShuangyiliu'", TextView.class);
    target.mSchoolTypeGugangaozhi = Utils.findRequiredViewAsType(source, R.id.school_type_gugangaozhi, "field 'mSchoolTypeGugangaozhi'", TextView.class);
    target.mSchoolTypeShifangaozhi = Utils.findRequiredViewAsType(source, R.id.school_type_shifangaozhi, "field 'mSchoolTypeShifangaozhi'", TextView.class);
    target.mSchoolType211 = Utils.findRequiredViewAsType(source, R.id.school_type_211, "field 'mSchoolType211'", TextView.class);
    target.mSchoolType985 = Utils.findRequiredViewAsType(source, R.id.school_type_985, "field 'mSchoolType985'", TextView.class);
    target.mSchoolName = Utils.findRequiredViewAsType(source, R.id.school_name, "field 'mSchoolName'", TextView.class);
    target.mSchoolDegreeName = Utils.findRequiredViewAsType(source, R.id.school_degree_name, "field 'mSchoolDegreeName'", TextView.class);
    target.mSchoolLocalName = Utils.findRequiredViewAsType(source, R.id.school_local_name, "field 'mSchoolLocalName'", TextView.class);
    target.mSpecialtyName = Utils.findRequiredViewAsType(source, R.id.specialty_name, "field 'mSpecialtyName'", TextView.class);
    target.mSpecialtyStudentSurplusCount = Utils.findRequiredViewAsType(source, R.id.specialty_student_surplus_count, "field 'mSpecialtyStudentSurplusCount'", TextView.class);
    target.mSpecialtyStudentCount = Utils.findRequiredViewAsType(source, R.id.specialty_student_count, "field 'mSpecialtyStudentCount'", TextView.class);
    target.mSpecialtyNeedSubjects = Utils.findRequiredViewAsType(source, R.id.specialty_need_subjects, "field 'mSpecialtyNeedSubjects'", AutoScaleTextView.class);
    target.mSpecialtyHistoryPici = Utils.findRequiredViewAsType(source, R.id.specialty_history_pici, "field 'mSpecialtyHistoryPici'", TextView.class);
    target.mSpecialtyDifficulty = Utils.findRequiredViewAsType(source, R.id.specialty_difficulty, "field 'mSpecialtyDifficulty'", TextView.class);
    target.mSpecialtyTitle = Utils.findRequiredViewAsType(source, R.id.specialty_title, "field 'mSpecialtyTitle'", TextView.class);
    // The lookup and the cast are done separately so the same raw view can be stored, cast into
    // the field and given a listener.
    view = Utils.findRequiredView(source, R.id.button3, "field 'mAddSelect' and method 'onClick'");
    target.mAddSelect = Utils.castView(view, R.id.button3, "field 'mAddSelect'", TextView.class);
    addSelectView = view;
    // The debouncing listener drops a click that arrives right after another one, so a fast double
    // tap does not send two favorite requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLuqurenshuTv = Utils.findRequiredViewAsType(source, R.id.luqurenshu, "field 'mLuqurenshuTv'", TextView.class);
    // Stored as a plain View since the activity only changes its visibility and listens for
    // clicks.
    view = Utils.findRequiredView(source, R.id.school_layout, "field 'mSchoolLayout' and method 'onClick'");
    target.mSchoolLayout = view;
    schoolLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.specialty_more_specialty, "field 'mMoreSpecialty' and method 'onClick'");
    target.mMoreSpecialty = view;
    moreSpecialtyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Bound without a listener; the activity declares no click handling for it.
    target.mListViewLayout = Utils.findRequiredView(source, R.id.specialty_listview_layout, "field 'mListViewLayout'");
    target.avgTextView = Utils.findRequiredViewAsType(source, R.id.avg_score_rank, "field 'avgTextView'", DrawTextView.class);
    target.avgTextView1 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank1, "field 'avgTextView1'", DrawTextView.class);
    target.avgTextView2 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank2, "field 'avgTextView2'", DrawTextView.class);
    target.avgTextView3 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank3, "field 'avgTextView3'", TextView.class);
    target.avgTextView4 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank4, "field 'avgTextView4'", TextView.class);
    target.avgTextView5 = Utils.findRequiredViewAsType(source, R.id.avg_score_rank5, "field 'avgTextView5'", TextView.class);
    target.mPiciTv = Utils.findRequiredViewAsType(source, R.id.tv_pici, "field 'mPiciTv'", TextView.class);
    // This view has no field on the activity, only a click handler, so difficultyTipView is the
    // only reference to it.
    view = Utils.findRequiredView(source, R.id.specialty_difficulty_tip, "method 'onClick'");
    difficultyTipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Must be called at most once per binding; subclasses overriding it have to call this version.
   */
  @Override
  @CallSuper
  public void unbind() {
    SpecialtyDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before anything else, so a second call hits the check above instead of
    // running the clean-up twice.
    this.target = null;

    // Every bound field is set to null so the activity no longer refers to its views.
    target.title = null;
    target.mProgressLayout = null;
    target.mSchoolIcon = null;
    target.mSchoolTypeImportant = null;
    target.mSchoolTypeShuangyiliu = null;
    target.mSchoolTypeGugangaozhi = null;
    target.mSchoolTypeShifangaozhi = null;
    target.mSchoolType211 = null;
    target.mSchoolType985 = null;
    target.mSchoolName = null;
    target.mSchoolDegreeName = null;
    target.mSchoolLocalName = null;
    target.mSpecialtyName = null;
    target.mSpecialtyStudentSurplusCount = null;
    target.mSpecialtyStudentCount = null;
    target.mSpecialtyNeedSubjects = null;
    target.mSpecialtyHistoryPici = null;
    target.mSpecialtyDifficulty = null;
    target.mSpecialtyTitle = null;
    target.mAddSelect = null;
    target.mLuqurenshuTv = null;
    target.mSchoolLayout = null;
    target.mMoreSpecialty = null;
    target.mListViewLayout = null;
    target.avgTextView = null;
    target.avgTextView1 = null;
    target.avgTextView2 = null;
    target.avgTextView3 = null;
    target.avgTextView4 = null;
    target.avgTextView5 = null;
    target.mPiciTv = null;

    // The listeners are anonymous classes that hold target, so each one is removed before its view
    // reference is dropped.
    addSelectView.setOnClickListener(null);
    addSelectView = null;
    schoolLayoutView.setOnClickListener(null);
    schoolLayoutView = null;
    moreSpecialtyView.setOnClickListener(null);
    moreSpecialtyView = null;
    difficultyTipView.setOnClickListener(null);
    difficultyTipView = null;
  }
}

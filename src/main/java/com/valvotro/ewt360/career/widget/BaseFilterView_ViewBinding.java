/*
 * Connects BaseFilterView's annotated fields to views in its inflated layout. The constructor
 * looks up each view by id in source, checks its class and assigns it to the target, and unbind
 * nulls the same fields. ButterKnife.bind in BaseFilterView.init reaches this constructor, so the
 * fields are filled before the listeners set there use them.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

public class BaseFilterView_ViewBinding implements Unbinder {
    /**
     * Held between binding and unbind; null afterwards marks the bindings as cleared.
     */
    private BaseFilterView target;

    /**
     * Runs on the UI thread, because it reads the view hierarchy of source.
     */
    @UiThread
    public BaseFilterView_ViewBinding(BaseFilterView target, View source) {
        this.target = target;

        // Every lookup is required. A missing id, or a view of another class, fails with an
        // exception that quotes the field description, so the layout and the field declarations
        // must agree.
        target.tvCategoryTitle = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.tv_category_title, "field 'tvCategoryTitle'", TextView.class);
        target.ivCategoryArrow = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.iv_category_arrow, "field 'ivCategoryArrow'", ImageView.class);
        target.tvxuexiaoTitle = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.tv_xuexiao_title, "field 'tvxuexiaoTitle'", TextView.class);
        target.ivxuexiaoArrow = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.iv_xuexiao_arrow, "field 'ivxuexiaoArrow'", ImageView.class);
        target.tvzhuanyeTitle = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.tv_zhuanye_title, "field 'tvzhuanyeTitle'", TextView.class);
        target.ivzhuanyeArrow = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.iv_zhuanye_arrow, "field 'ivzhuanyeArrow'", ImageView.class);
        target.tvFilterTitle = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
        target.ivFilterArrow = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.iv_filter_arrow, "field 'ivFilterArrow'", ImageView.class);
        target.llCategory = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.ll_category, "field 'llCategory'", LinearLayout.class);
        target.mZhuanyeLineView = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.zhuanye_line, "field 'mZhuanyeLineView'", LinearLayout.class);
        target.mQuanbuxuexiaoLineView = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.quanbuxuexiao_line, "field 'mQuanbuxuexiaoLineView'", LinearLayout.class);
        target.llFilter = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.ll_filter_line, "field 'llFilter'", LinearLayout.class);
        // viewMaskBg is declared as a plain View, so no class check or cast is needed.
        target.viewMaskBg = butterknife.internal.Utils.findRequiredView(source, com.valvotro.ewt360.career.R.id.view_mask_bg, "field 'viewMaskBg'");
        target.mContentFramelayout = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.content_framelayout, "field 'mContentFramelayout'", FrameLayout.class);
        target.mYearListView = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.year_listview, "field 'mYearListView'", OneListView.class);
        target.mPiciListView = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.pici_listview, "field 'mPiciListView'", OneListView.class);
        target.mAdmissionQueryConditionView = butterknife.internal.Utils.findRequiredViewAsType(source, com.valvotro.ewt360.career.R.id.shaixuan_aqc, "field 'mAdmissionQueryConditionView'", AdmissionQueryConditionView.class);
    }

    /**
     * CallSuper marks that any override must call this method, so the fields here are still
     * cleared.
     */
    @Override
    @CallSuper
    public void unbind() {
        BaseFilterView target = this.target;
        // A second unbind throws instead of clearing the fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped first, so this binding no longer holds the view.
        this.target = null;

        // Nulling every bound field lets the views be released; BaseFilterView must not use them
        // after unbind.
        target.tvCategoryTitle = null;
        target.ivCategoryArrow = null;
        target.tvxuexiaoTitle = null;
        target.ivxuexiaoArrow = null;
        target.tvzhuanyeTitle = null;
        target.ivzhuanyeArrow = null;
        target.tvFilterTitle = null;
        target.ivFilterArrow = null;
        target.llCategory = null;
        target.mZhuanyeLineView = null;
        target.mQuanbuxuexiaoLineView = null;
        target.llFilter = null;
        target.viewMaskBg = null;
        target.mContentFramelayout = null;
        target.mYearListView = null;
        target.mPiciListView = null;
        target.mAdmissionQueryConditionView = null;
    }
}

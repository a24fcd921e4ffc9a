/*
 * Looks up thirteen child views of a FilterView by resource id, stores them in its fields, and
 * clears them again on unbind. The constructor runs on the UI thread against the inflated view
 * tree. Each lookup throws if its id is absent, and a typed lookup also throws if the view has
 * another class. unbind drops the target reference first, so a second call fails instead of
 * nulling the fields twice.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

/**
 * 学校专业筛选布局的视图绑定
 */

public class FilterView_ViewBinding implements Unbinder {
    /**
     * The bound FilterView. unbind sets it to null, and that null is also how a repeated unbind is
     * detected.
     */
    private FilterView target;

    @UiThread
    public FilterView_ViewBinding(FilterView target, View source) {
        // Fields are written straight into target, so each bound FilterView field must be visible
        // from this package and not private. The quoted text only names the field in the error
        // raised when a lookup fails.
        this.target = target;

        target.tvxuexiaoTitle = Utils.findRequiredViewAsType(source, R.id.tv_xuexiao_title, "field 'tvxuexiaoTitle'", TextView.class);
        target.ivxuexiaoArrow = Utils.findRequiredViewAsType(source, R.id.iv_xuexiao_arrow, "field 'ivxuexiaoArrow'", ImageView.class);
        target.tvzhuanyeTitle = Utils.findRequiredViewAsType(source, R.id.tv_zhuanye_title, "field 'tvzhuanyeTitle'", TextView.class);
        target.ivzhuanyeArrow = Utils.findRequiredViewAsType(source, R.id.iv_zhuanye_arrow, "field 'ivzhuanyeArrow'", ImageView.class);
        target.tvFilterTitle = Utils.findRequiredViewAsType(source, R.id.tv_filter_title, "field 'tvFilterTitle'", TextView.class);
        target.ivFilterArrow = Utils.findRequiredViewAsType(source, R.id.iv_filter_arrow, "field 'ivFilterArrow'", ImageView.class);
        target.mZhuanyeLineView = Utils.findRequiredViewAsType(source, R.id.zhuanye_line, "field 'mZhuanyeLineView'", LinearLayout.class);
        target.mQuanbuxuexiaoLineView = Utils.findRequiredViewAsType(source, R.id.quanbuxuexiao_line, "field 'mQuanbuxuexiaoLineView'", LinearLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter_line, "field 'llFilter'", LinearLayout.class);
        target.llHeadLayout = Utils.findRequiredViewAsType(source, R.id.ll_head_layout, "field 'llHeadLayout'", LinearLayout.class);
        // The mask is fetched without a type check, so any View class in the layout satisfies it.
        target.viewMaskBg = Utils.findRequiredView(source, R.id.view_mask_bg, "field 'viewMaskBg'");
        target.mProfessionalSearchView = Utils.findRequiredViewAsType(source, R.id.professional_search_view, "field 'mProfessionalSearchView'", ProfessionalSearchView.class);
        target.mTwoLevelListView = Utils.findRequiredViewAsType(source, R.id.two_level_listView, "field 'mTwoLevelListView'", TwoLevelListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FilterView target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Dropping every reference means the FilterView no longer holds these views after unbind.
        target.tvxuexiaoTitle = null;
        target.ivxuexiaoArrow = null;
        target.tvzhuanyeTitle = null;
        target.ivzhuanyeArrow = null;
        target.tvFilterTitle = null;
        target.ivFilterArrow = null;
        target.mZhuanyeLineView = null;
        target.mQuanbuxuexiaoLineView = null;
        target.llFilter = null;
        target.llHeadLayout = null;
        target.viewMaskBg = null;
        target.mProfessionalSearchView = null;
        target.mTwoLevelListView = null;
    }
}

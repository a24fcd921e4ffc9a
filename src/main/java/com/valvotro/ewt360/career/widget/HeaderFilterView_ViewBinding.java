/*
 * Binds the five header views of a HeaderFilterView to its fields and clears them on unbind, in
 * the same way as the FilterView binding.
 */
package com.valvotro.ewt360.career.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class HeaderFilterView_ViewBinding implements Unbinder {
    private HeaderFilterView target;

    @UiThread
    public HeaderFilterView_ViewBinding(HeaderFilterView target, View source) {
        // Each lookup throws if the id is missing from source or the view has another type, so the
        // layout must keep all five ids.
        this.target = target;

        target.tv_xuexiao_title = Utils.findRequiredViewAsType(source, R.id.tv_xuexiao_title, "field 'tv_xuexiao_title'", TextView.class);
        target.tv_zhuanye_title = Utils.findRequiredViewAsType(source, R.id.tv_zhuanye_title, "field 'tv_zhuanye_title'", TextView.class);
        target.mZhuanyeLineView = Utils.findRequiredViewAsType(source, R.id.zhuanye_line, "field 'mZhuanyeLineView'", LinearLayout.class);
        target.mQuanbuxuexiaoLineView = Utils.findRequiredViewAsType(source, R.id.quanbuxuexiao_line, "field 'mQuanbuxuexiaoLineView'", LinearLayout.class);
        target.llFilter = Utils.findRequiredViewAsType(source, R.id.ll_filter_line, "field 'llFilter'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HeaderFilterView target = this.target;
        // target doubles as the bound flag: once it is nulled, a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Only the view references are cleared. The click listeners attached in
        // HeaderFilterView.initView stay on the views.
        target.tv_xuexiao_title = null;
        target.tv_zhuanye_title = null;
        target.mZhuanyeLineView = null;
        target.mQuanbuxuexiaoLineView = null;
        target.llFilter = null;
    }
}

/*
 * Looks up the six views of a column card inside a source view and stores them on a
 * ColumnViewpagerUtil.Holder, then clears them again on unbind. The constructor fills each holder
 * field by resource id. A lookup throws if the view is missing or has the wrong type. unbind nulls
 * the same fields and works only once per binding.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.view.widget.ShadowImageView;

public class ColumnViewpagerUtil$Holder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which marks this binding as cleared.
     */
    private ColumnViewpagerUtil.Holder target;

    @UiThread
    public ColumnViewpagerUtil$Holder_ViewBinding(ColumnViewpagerUtil.Holder target, View source) {
        this.target = target;

        target.contentImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_img_column_item, "field 'contentImg'", ShadowImageView.class);
        target.modelTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_column_model, "field 'modelTv'", TextView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_column_title, "field 'titleTv'", TextView.class);
        target.periodsTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_column_periods, "field 'periodsTv'", TextView.class);
        target.listenNumTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_column_listen_num, "field 'listenNumTv'", TextView.class);
        target.detailTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_tv_column_item_detail, "field 'detailTv'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        ColumnViewpagerUtil.Holder target = this.target;
        // A second unbind finds target already null and throws, so a binding can be cleared only
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentImg = null;
        target.modelTv = null;
        target.titleTv = null;
        target.periodsTv = null;
        target.listenNumTv = null;
        target.detailTv = null;
    }
}

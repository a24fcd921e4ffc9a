/*
 * Looks up the four views of a list row inside a source view and stores them on an
 * FMAllListAdapter.ViewHolder, then clears them on unbind. A lookup throws if its view is missing
 * or has the wrong type. unbind works only once per binding.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.fm.R;

public class FMAllListAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * The holder being filled. unbind sets it to null, which marks this binding as cleared.
     */
    private FMAllListAdapter.ViewHolder target;

    @UiThread
    public FMAllListAdapter$ViewHolder_ViewBinding(FMAllListAdapter.ViewHolder target, View source) {
        this.target = target;

        target.contentView = Utils.findRequiredView(source, R.id.ly_fm_all_list_item, "field 'contentView'");
        target.imfmitem = Utils.findRequiredViewAsType(source, R.id.im_fm_item, "field 'imfmitem'", ImageView.class);
        target.tvanchor = Utils.findRequiredViewAsType(source, R.id.tv_anchor, "field 'tvanchor'", TextView.class);
        target.tvfmname = Utils.findRequiredViewAsType(source, R.id.tv_fm_name, "field 'tvfmname'", TextView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        FMAllListAdapter.ViewHolder target = this.target;
        // A repeated unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentView = null;
        target.imfmitem = null;
        target.tvanchor = null;
        target.tvfmname = null;
    }
}

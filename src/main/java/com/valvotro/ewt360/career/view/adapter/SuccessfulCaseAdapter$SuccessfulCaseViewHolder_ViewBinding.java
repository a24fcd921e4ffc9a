/*
 * Binds and releases the two views of a SuccessfulCaseViewHolder using ButterKnife's binding
 * pattern. The constructor finds content_img and title_tv in the source view as required views of
 * the given types and stores them in the holder. unbind clears those fields and the target.
 */
package com.valvotro.ewt360.career.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.career.R;

public class SuccessfulCaseAdapter$SuccessfulCaseViewHolder_ViewBinding implements Unbinder {
    private SuccessfulCaseAdapter.SuccessfulCaseViewHolder target;

    @UiThread
    public SuccessfulCaseAdapter$SuccessfulCaseViewHolder_ViewBinding(SuccessfulCaseAdapter.SuccessfulCaseViewHolder target,
                                                                View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is absent or the view has another type, naming
        // the field in its message.
        target.contentImg = Utils.findRequiredViewAsType(source, R.id.content_img, "field 'contentImg'", ImageView.class);
        target.titleTv = Utils.findRequiredViewAsType(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SuccessfulCaseAdapter.SuccessfulCaseViewHolder target = this.target;
        // A second unbind throws, because the first one cleared the target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.contentImg = null;
        target.titleTv = null;
    }
}

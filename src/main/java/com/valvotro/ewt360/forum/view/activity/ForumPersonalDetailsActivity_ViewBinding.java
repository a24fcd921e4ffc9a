/*
 * Binds the fragment_container FrameLayout of ForumPersonalDetailsActivity through ButterKnife and
 * clears it again on unbind.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

public class ForumPersonalDetailsActivity_ViewBinding implements Unbinder {

    /**
     * Set in the constructor and nulled by the first unbind call.
     */
    private ForumPersonalDetailsActivity target;

    @UiThread
    public ForumPersonalDetailsActivity_ViewBinding(ForumPersonalDetailsActivity target, View source) {
        this.target = target;

        target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ForumPersonalDetailsActivity target = this.target;
        // A second unbind call throws, because the first one has already nulled target.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.fragmentContainer = null;
    }
}

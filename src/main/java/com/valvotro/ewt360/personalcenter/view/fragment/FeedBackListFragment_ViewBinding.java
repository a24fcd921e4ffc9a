/*
 * Binds the list view and the floating image of a FeedBackListFragment from its root view, and
 * clears them on unbind. Each view is looked up by id with Utils.findRequiredViewAsType, which
 * checks its type. unbind nulls targetFragment first, so a second call throws
 * IllegalStateException.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.personalcenter.R;

public class FeedBackListFragment_ViewBinding implements Unbinder {
    private FeedBackListFragment targetFragment;

    @UiThread
    public FeedBackListFragment_ViewBinding(FeedBackListFragment feedBackListFragment, View view) {
        // The fragment is kept only so that unbind can later null the same two fields.
        this.targetFragment = feedBackListFragment;
        feedBackListFragment.mStickynavlayoutInnerscrollview = Utils.findRequiredViewAsType(view, R.id.id_stickynavlayout_innerscrollview, "field 'mStickynavlayoutInnerscrollview'", AutoLoadListView.class);
        feedBackListFragment.img_float = Utils.findRequiredViewAsType(view, R.id.img_float, "field 'img_float'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackListFragment feedBackListFragment = this.targetFragment;
        // A null target means the bindings were already cleared, and that is reported as an error.
        if (feedBackListFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.targetFragment = null;
        feedBackListFragment.mStickynavlayoutInnerscrollview = null;
        feedBackListFragment.img_float = null;
    }
}

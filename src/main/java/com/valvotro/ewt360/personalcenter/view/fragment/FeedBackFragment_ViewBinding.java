/*
 * Binds four views of a FeedBackFragment from its root view into the fragment's fields, and clears
 * them again on unbind. The constructor looks up each view by id with
 * Utils.findRequiredViewAsType, which also checks the view's type. unbind can be called once: it
 * nulls targetFragment, so a second call throws IllegalStateException instead of touching the
 * fragment again.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.HorizontalRecyclerView;
import com.valvotro.ewt360.personalcenter.R;

public class FeedBackFragment_ViewBinding implements Unbinder {
    private FeedBackFragment targetFragment;

    @UiThread
    public FeedBackFragment_ViewBinding(FeedBackFragment feedBackFragment, View view) {
        // The fragment is kept only so that unbind can later null the same four fields.
        this.targetFragment = feedBackFragment;
        feedBackFragment.mViewPager = Utils.findRequiredViewAsType(view, R.id.id_stickynavlayout_viewpager, "field 'mViewPager'", ViewPager.class);
        feedBackFragment.mEtPostContent = Utils.findRequiredViewAsType(view, R.id.et_post_content, "field 'mEtPostContent'", EditText.class);
        feedBackFragment.mHorizontallistview = Utils.findRequiredViewAsType(view, R.id.horizontallistview1, "field 'mHorizontallistview'", HorizontalRecyclerView.class);
        feedBackFragment.mNumberWords = Utils.findRequiredViewAsType(view, R.id.number_words, "field 'mNumberWords'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedBackFragment feedBackFragment = this.targetFragment;
        // A null target means unbind has already run, so repeated unbinding is reported rather
        // than ignored.
        if (feedBackFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The target is dropped before the fields are cleared, so this binding no longer refers to
        // the fragment once unbind returns.
        this.targetFragment = null;
        feedBackFragment.mViewPager = null;
        feedBackFragment.mEtPostContent = null;
        feedBackFragment.mHorizontallistview = null;
        feedBackFragment.mNumberWords = null;
    }
}

/*
 * Wires the views of one child-comment row into the fields of a FMCommentChildAdapter.Holder and
 * sends taps on the comment text and on the praise area to Holder.onClick. The constructor looks
 * up each view by id in source and casts it to the field's type, so a missing id or a wrong view
 * type fails right away with an exception naming the field. The two clickable views are also kept
 * in fields of their own, so that unbind can detach their listeners. unbind clears every reference
 * and may run only once per binding.
 */
package com.valvotro.ewt360.fm.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.CircleImageView;
import com.valvotro.ewt360.fm.R;

public class FMCommentChildAdapter$Holder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private FMCommentChildAdapter.Holder target;

    /**
     * Kept only so unbind can remove the click listener set on this view.
     */
    private View commentDetailClickView;
    private View praiseClickView;

    @UiThread
    public FMCommentChildAdapter$Holder_ViewBinding(final FMCommentChildAdapter.Holder target, View source) {
        this.target = target;

        target.mRl = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_play_child_comment_rl, "field 'mRl'", RelativeLayout.class);
        target.commentImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_child_comment_img, "field 'commentImg'", CircleImageView.class);
        target.mAuthorName = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_child_comment_name, "field 'mAuthorName'", TextView.class);
        target.hotImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_child_comment_hot_img, "field 'hotImg'", ImageView.class);
        target.commentTimeTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_child_comment_time_tv, "field 'commentTimeTv'", TextView.class);
        View view;
        // The view is looked up once and then cast, because the same view fills a field and takes
        // the click listener; the description names both uses for the error message.
        view = Utils.findRequiredView(source, R.id.redesigned_fm_child_comment_detail_tv, "field 'commentDetailTv' and method 'onClick'");
        target.commentDetailTv = Utils.castView(view, R.id.redesigned_fm_child_comment_detail_tv, "field 'commentDetailTv'", TextView.class);
        commentDetailClickView = view;
        // The debouncing listener ignores a tap that arrives right after another one was handled,
        // so a quick double tap reaches onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.redesigned_fm_child_praise, "field 'praiseRl' and method 'onClick'");
        target.praiseRl = Utils.castView(view, R.id.redesigned_fm_child_praise, "field 'praiseRl'", RelativeLayout.class);
        praiseClickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.praiseImg = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_child_praise_img, "field 'praiseImg'", ImageView.class);
        target.praiseTv = Utils.findRequiredViewAsType(source, R.id.redesigned_fm_child_praise_tv, "field 'praiseTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        FMCommentChildAdapter.Holder target = this.target;
        // A second call fails here instead of dereferencing the already cleared fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRl = null;
        target.commentImg = null;
        target.mAuthorName = null;
        target.hotImg = null;
        target.commentTimeTv = null;
        target.commentDetailTv = null;
        target.praiseRl = null;
        target.praiseImg = null;
        target.praiseTv = null;

        // The listeners hold the Holder, so removing them lets the views stop keeping it
        // reachable.
        commentDetailClickView.setOnClickListener(null);
        commentDetailClickView = null;
        praiseClickView.setOnClickListener(null);
        praiseClickView = null;
    }
}

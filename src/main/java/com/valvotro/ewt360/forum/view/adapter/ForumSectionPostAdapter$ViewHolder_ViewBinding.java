/*
 * Roots the binding chain for forum post rows. The constructor looks up the thirteen row views
 * shared by every row type in the inflated item view and stores them on the holder, and unbind
 * nulls the same fields. Subclass bindings call this constructor first and this unbind last, so
 * every row layout must contain all of these ids.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

/**
 * Provides an unbinding contract to {@link com.valvotro.ewt360.forum.view.adapter.ForumSectionPostAdapter.ViewHolder},
 * to prevent leaking Android resources. See {@link #unbind()}.
 */
public class ForumSectionPostAdapter$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ForumSectionPostAdapter.ViewHolder target;

    @UiThread
    public ForumSectionPostAdapter$ViewHolder_ViewBinding(ForumSectionPostAdapter.ViewHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType throws with the quoted field description if the id is missing or
        // the view is not of the given class. A layout change therefore fails when the holder is
        // created, not on first use.
        target.llTopPost = Utils.findRequiredViewAsType(source, R.id.ll_top_post, "field 'llTopPost'", LinearLayout.class);
        target.ivTopPostSign = Utils.findRequiredViewAsType(source, R.id.iv_top_post_sign, "field 'ivTopPostSign'", ImageView.class);
        target.llCommonPost = Utils.findRequiredViewAsType(source, R.id.ll_common_post, "field 'llCommonPost'", LinearLayout.class);
        target.tvPostSignSubject = Utils.findRequiredViewAsType(source, R.id.tv_post_sign_subject, "field 'tvPostSignSubject'", TextView.class);
        // The title field is bound to the tv_post_sign_title id, while the subject field uses
        // tv_post_sign_subject.
        target.tvComPostTitle = Utils.findRequiredViewAsType(source, R.id.tv_post_sign_title, "field 'tvComPostTitle'", TextView.class);
        target.tvPostName = Utils.findRequiredViewAsType(source, R.id.tv_post_name, "field 'tvPostName'", TextView.class);
        target.tvPostTime = Utils.findRequiredViewAsType(source, R.id.tv_post_time, "field 'tvPostTime'", TextView.class);
        target.ivPraise = Utils.findRequiredViewAsType(source, R.id.iv_praise, "field 'ivPraise'", ImageView.class);
        target.tvPraiseNum = Utils.findRequiredViewAsType(source, R.id.tv_praise_num, "field 'tvPraiseNum'", TextView.class);
        target.ivVerticalLine = Utils.findRequiredViewAsType(source, R.id.im_vertical_line, "field 'ivVerticalLine'", ImageView.class);
        target.ivDiscuss = Utils.findRequiredViewAsType(source, R.id.iv_discuss, "field 'ivDiscuss'", ImageView.class);
        target.tvDiscussNum = Utils.findRequiredViewAsType(source, R.id.tv_discuss_num, "field 'tvDiscussNum'", TextView.class);
        target.tvModulename = Utils.findRequiredViewAsType(source, R.id.tv_forum_modulename, "field 'tvModulename'", TextView.class);
    }

    /**
     * Marked CallSuper so subclass bindings must chain to it; it calls nothing further because it
     * implements Unbinder directly.
     */
    @Override
    @CallSuper
    public void unbind() {
        ForumSectionPostAdapter.ViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llTopPost = null;
        target.ivTopPostSign = null;
        target.llCommonPost = null;
        target.tvPostSignSubject = null;
        target.tvComPostTitle = null;
        target.tvPostName = null;
        target.tvPostTime = null;
        target.ivPraise = null;
        target.tvPraiseNum = null;
        target.ivVerticalLine = null;
        target.ivDiscuss = null;
        target.tvDiscussNum = null;
        target.tvModulename = null;
    }
}

/*
 * Extends the one-image binding for rows that show three thumbnails. The parent chain binds the
 * shared row views and the first image, then this level binds the second and third images, the
 * surrounding frame and the image-count label. Unbinding runs in reverse: these four fields are
 * cleared before the parents clear their own.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

/**
 * Provides an unbinding contract to {@link com.valvotro.ewt360.forum.view.adapter.ForumSectionPostAdapter.ThreeImgViewHolder},
 * to prevent leaking Android resources. See {@link #unbind()}.
 */
public class ForumSectionPostAdapter$ThreeImgViewHolder_ViewBinding extends ForumSectionPostAdapter$OneImgViewHolder_ViewBinding {
    private ForumSectionPostAdapter.ThreeImgViewHolder target;

    @UiThread
    public ForumSectionPostAdapter$ThreeImgViewHolder_ViewBinding(ForumSectionPostAdapter.ThreeImgViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // Each lookup throws, naming the quoted field, if the layout lacks the id or the view has
        // another type, so the three-image layout must contain all four views.
        target.mImgforummoduleItem3 = Utils.findRequiredViewAsType(source, R.id.img_forummodule_item3, "field 'mImgforummoduleItem3'", ImageView.class);
        target.mTvImgnum = Utils.findRequiredViewAsType(source, R.id.tv_forummodule_imgnum, "field 'mTvImgnum'", TextView.class);
        target.mImgForummoduleFitem = Utils.findRequiredViewAsType(source, R.id.img_forummodule_fitem, "field 'mImgForummoduleFitem'", FrameLayout.class);
        target.mImgforummoduleItem2 = Utils.findRequiredViewAsType(source, R.id.img_forummodule_item2, "field 'mImgforummoduleItem2'", ImageView.class);
    }

    @Override
    public void unbind() {
        ForumSectionPostAdapter.ThreeImgViewHolder target = this.target;
        // Each binding level keeps its own target, so this check guards only this level; a second
        // unbind throws here before any field is touched.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgforummoduleItem3 = null;
        target.mTvImgnum = null;
        target.mImgForummoduleFitem = null;
        target.mImgforummoduleItem2 = null;

        super.unbind();
    }
}

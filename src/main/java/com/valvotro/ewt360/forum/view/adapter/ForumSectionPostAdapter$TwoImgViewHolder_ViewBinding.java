/*
 * Adds the second image to the one-image binding for two-image rows. Construction binds the parent
 * views first, and unbind clears the second image before handing off to the parent.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

/**
 * Provides an unbinding contract to {@link com.valvotro.ewt360.forum.view.adapter.ForumSectionPostAdapter.TwoImgViewHolder},
 * to prevent leaking Android resources. See {@link #unbind()}.
 */
public class ForumSectionPostAdapter$TwoImgViewHolder_ViewBinding extends ForumSectionPostAdapter$OneImgViewHolder_ViewBinding {
    private ForumSectionPostAdapter.TwoImgViewHolder target;

    @UiThread
    public ForumSectionPostAdapter$TwoImgViewHolder_ViewBinding(ForumSectionPostAdapter.TwoImgViewHolder target, View source) {
        super(target, source);

        this.target = target;

        // This is the same id the three-image binding uses for its second image, so both layouts
        // must define it as an ImageView.
        target.mImgforummoduleItem2 = Utils.findRequiredViewAsType(source, R.id.img_forummodule_item2, "field 'mImgforummoduleItem2'", ImageView.class);
    }

    @Override
    public void unbind() {
        ForumSectionPostAdapter.TwoImgViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgforummoduleItem2 = null;

        // The parent unbind then clears the first image and all shared row views.
        super.unbind();
    }
}

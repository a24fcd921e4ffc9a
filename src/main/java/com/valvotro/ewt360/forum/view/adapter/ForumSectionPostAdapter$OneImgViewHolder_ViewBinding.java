/*
 * Binds and releases the single-image view of a OneImgViewHolder on top of the views its parent
 * binding handles. The constructor lets the parent bind the shared row views first, then looks up
 * the first image. unbind clears that image and then delegates upward, so a second call throws.
 */
package com.valvotro.ewt360.forum.view.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

/**
 * Provides an unbinding contract to {@link com.valvotro.ewt360.forum.view.adapter.ForumSectionPostAdapter.OneImgViewHolder},
 * to prevent leaking Android resources. See {@link #unbind()}.
 */
public class ForumSectionPostAdapter$OneImgViewHolder_ViewBinding extends ForumSectionPostAdapter$ViewHolder_ViewBinding {
    /**
     * Holder owned by this level; it becomes null after unbind, which is how a repeated unbind is
     * detected.
     */
    private ForumSectionPostAdapter.OneImgViewHolder target;

    @UiThread
    public ForumSectionPostAdapter$OneImgViewHolder_ViewBinding(ForumSectionPostAdapter.OneImgViewHolder target, View source) {
        super(target, source);

        this.target = target;

        target.mImgforummoduleItem1 = Utils.findRequiredViewAsType(source, R.id.img_forummodule_item1, "field 'mImgforummoduleItem1'", ImageView.class);
    }

    @Override
    public void unbind() {
        ForumSectionPostAdapter.OneImgViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgforummoduleItem1 = null;

        super.unbind();
    }
}

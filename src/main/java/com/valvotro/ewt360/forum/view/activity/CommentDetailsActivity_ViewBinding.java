/*
 * Connects CommentDetailsActivity's view fields to views found by id in source, and routes clicks
 * on the delete button, emoticon button and close view to target.onClick. Each lookup is required,
 * so a missing id or a wrong view type fails during construction with a message naming the field
 * or method. unbind may run once: it nulls the fields, detaches the three click listeners and
 * clears target, so a second call throws IllegalStateException.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.commom.ui.widget.ExpandedListView;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.widget.LinearLayoutForListView;

public class CommentDetailsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound; unbind sets it to null, which is how a repeated unbind is
     * detected.
     */
    private CommentDetailsActivity target;

    /**
     * The views that received click listeners, kept so unbind can remove those listeners.
     */
    private View deleteButtonView;
    private View imageButtonView;
    private View closeView;

    @UiThread
    public CommentDetailsActivity_ViewBinding(CommentDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Looked up once as a plain View, then cast for the field; that same View gets the click
        // listener.
        view = Utils.findRequiredView(source, R.id.btn_comment_detail_delete, "field 'mBtnCommentDelete' and method 'onClick'");
        target.mBtnCommentDelete = Utils.castView(view, R.id.btn_comment_detail_delete, "field 'mBtnCommentDelete'", ImageView.class);
        deleteButtonView = view;
        // A debouncing listener filters repeated clicks before doClick forwards the click to the
        // activity.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRepliesIvavatar = Utils.findRequiredViewAsType(source, R.id.replies_ivavatar, "field 'mRepliesIvavatar'", ImageView.class);
        target.mRepliesTitle = Utils.findRequiredViewAsType(source, R.id.replies_title, "field 'mRepliesTitle'", TextView.class);
        target.mRepliesPosition = Utils.findRequiredViewAsType(source, R.id.replies_position, "field 'mRepliesPosition'", TextView.class);
        target.mActivityTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mActivityTitle'", TextView.class);
        target.mRepliesTime = Utils.findRequiredViewAsType(source, R.id.replies_time, "field 'mRepliesTime'", TextView.class);
        target.mRepliesContent = Utils.findRequiredViewAsType(source, R.id.replies_content, "field 'mRepliesContent'", TextView.class);
        target.mRepliesGridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'mRepliesGridview'", ExpandedListView.class);
        target.mInputEdittext = Utils.findRequiredViewAsType(source, R.id.input_edittext, "field 'mInputEdittext'", EditText.class);
        target.mContentListView = Utils.findRequiredViewAsType(source, R.id.content_listview, "field 'mContentListView'", LinearLayoutForListView.class);
        view = Utils.findRequiredView(source, R.id.image_btn, "field 'mImageBtn' and method 'onClick'");
        target.mImageBtn = Utils.castView(view, R.id.image_btn, "field 'mImageBtn'", ImageView.class);
        imageButtonView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mImageline = Utils.findRequiredViewAsType(source, R.id.imageline, "field 'mImageline'", RelativeLayout.class);
        // Bound as a plain View because the field's type is View.
        target.mAddFaceToolView = Utils.findRequiredView(source, R.id.add_tool, "field 'mAddFaceToolView'");
        // The close view has no field, only a click handler; the activity's onClick treats it as
        // send.
        view = Utils.findRequiredView(source, R.id.close, "method 'onClick'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CommentDetailsActivity target = this.target;
        // A second unbind fails here instead of nulling fields that were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mBtnCommentDelete = null;
        target.mRepliesIvavatar = null;
        target.mRepliesTitle = null;
        target.mRepliesPosition = null;
        target.mActivityTitle = null;
        target.mRepliesTime = null;
        target.mRepliesContent = null;
        target.mRepliesGridview = null;
        target.mInputEdittext = null;
        target.mContentListView = null;
        target.mImageBtn = null;
        target.mImageline = null;
        target.mAddFaceToolView = null;

        // Listeners are removed before the references are dropped, so the views no longer call
        // into the activity.
        deleteButtonView.setOnClickListener(null);
        deleteButtonView = null;
        imageButtonView.setOnClickListener(null);
        imageButtonView = null;
        closeView.setOnClickListener(null);
        closeView = null;
    }
}

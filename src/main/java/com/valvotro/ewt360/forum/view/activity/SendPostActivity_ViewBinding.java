/*
 * Butter Knife view binding for SendPostActivity. The constructor finds each required view by id
 * in the given root and stores it, cast to its type, in the activity's public fields. The back,
 * send and close views also get a debounced click listener that forwards to
 * SendPostActivity.onClick. unbind clears those fields and listeners, and may be called only once.
 */
package com.valvotro.ewt360.forum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valvotro.ewt360.forum.R;

public class SendPostActivity_ViewBinding implements Unbinder {
	private SendPostActivity target;

	/**
	 * Kept only so unbind can remove the click listeners it installed.
	 */
	private View viewBack;
	private View viewSendPost;
	private View viewClose;

	@UiThread
	public SendPostActivity_ViewBinding(final SendPostActivity target, View source) {
		this.target = target;

		View view;
		view = Utils.findRequiredView(source, R.id.back, "field 'back' and method 'onClick'");
		target.back = Utils.castView(view, R.id.back, "field 'back'", TextView.class);
		viewBack = view;
		// DebouncingOnClickListener drops clicks that follow too closely, so a double tap on send
		// does not start a second submission.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		view = Utils.findRequiredView(source, R.id.tv_send_post, "field 'mTvPost' and method 'onClick'");
		target.mTvPost = Utils.castView(view, R.id.tv_send_post, "field 'mTvPost'", TextView.class);
		viewSendPost = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mImageBtn = Utils.findRequiredViewAsType(source, R.id.image_btn, "field 'mImageBtn'", ImageView.class);
		target.etPostTitle = Utils.findRequiredViewAsType(source, R.id.et_post_title, "field 'etPostTitle'", EditText.class);
		target.et_post_content = Utils.findRequiredViewAsType(source, R.id.et_post_content, "field 'et_post_content'", EditText.class);
		target.mActivityTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mActivityTitle'", TextView.class);
		target.mImageline = Utils.findRequiredViewAsType(source, R.id.imageline, "field 'mImageline'", RelativeLayout.class);
		target.scollview = Utils.findRequiredViewAsType(source, R.id.scollview, "field 'scollview'", ScrollView.class);
		view = Utils.findRequiredView(source, R.id.close, "field 'mCloseKeyboardTextView' and method 'onClick'");
		target.mCloseKeyboardTextView = Utils.castView(view, R.id.close, "field 'mCloseKeyboardTextView'", ImageView.class);
		viewClose = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View p0) {
				target.onClick(p0);
			}
		});
		target.mAddFaceToolView = Utils.findRequiredView(source, R.id.add_tool, "field 'mAddFaceToolView'");
	}

	@Override
	@CallSuper
	public void unbind() {
		SendPostActivity target = this.target;
		// A second unbind finds target already null and throws IllegalStateException.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.back = null;
		target.mTvPost = null;
		target.mImageBtn = null;
		target.etPostTitle = null;
		target.et_post_content = null;
		target.mActivityTitle = null;
		target.mImageline = null;
		target.scollview = null;
		target.mCloseKeyboardTextView = null;
		target.mAddFaceToolView = null;

		// Removing the listeners drops their references to the activity, whose onClick they call.
		viewBack.setOnClickListener(null);
		viewBack = null;
		viewSendPost.setOnClickListener(null);
		viewSendPost = null;
		viewClose.setOnClickListener(null);
		viewClose = null;
	}
}

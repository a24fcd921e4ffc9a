/*
 * Drives a standalone footer view through three states: Idle hides it, Loading shows an animated
 * "加载中" text, and TheEnd shows the end text. The caller adds getRootView() to a list and calls
 * setState. The side views beside the text appear only in TheEnd, and only when
 * setSideViewsVisible(true) was set beforehand.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.valvotro.lib.R;

public class LoadingFooter {
	public enum FooterState {
		Idle, TheEnd, Loading
	};

	private View rootView;
	private TextView textView;
	private FooterState state = FooterState.Idle;
	private LoadingAnimator loadingAnimator;
	private String endText = "没有更多了";
	private View leftView;
	private View rightView;
	private boolean sideViewsVisible = false;

	public LoadingFooter(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.loading_footer, null);
		// The empty listener makes the footer clickable, so its own touches are handled here.
		rootView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

			}
		});
		textView = (TextView) rootView.findViewById(R.id.textView);
		leftView = rootView.findViewById(R.id.view_left);
		rightView = rootView.findViewById(R.id.view_right);
		// State already starts as Idle, so this call only hides the side views and leaves the
		// inflated visibility as it is.
		setState(FooterState.Idle);
	}

	public void setEndText(String endText) {
		this.endText = endText;
	}

	public View getRootView() {
		return rootView;
	}

	public FooterState getState() {
		return state;
	}

	public void setState(FooterState status) {
		// The side views are hidden first, so any state except TheEnd with the flag set leaves
		// them hidden.
		hideSideViews();
		if (this.state == status) {
			if (this.state == FooterState.TheEnd && sideViewsVisible)
				showSideViews();
			return;
		}
		this.state = status;
		switch (status) {
		case Loading:
			rootView.setVisibility(View.VISIBLE);
			textView.setText("加载中");
			// Each entry into Loading builds a new animator, and the TheEnd and Idle branches stop
			// the most recent one.
			loadingAnimator = LoadingAnimator.with(textView).prepare().start();
			break;

		case TheEnd:
			if (loadingAnimator != null)
				loadingAnimator.stop();
			// An empty end text hides the whole footer rather than showing a blank row.
			if (!endText.equals("")) {
				textView.setText(endText);
				rootView.setVisibility(View.VISIBLE);
				if (sideViewsVisible) {
					showSideViews();
				}
			} else {
				rootView.setVisibility(View.GONE);
			}
			break;

		default:
			if (loadingAnimator != null)
				loadingAnimator.stop();
			rootView.setVisibility(View.GONE);
			break;
		}
	}

	public void setSideViewsVisible(boolean visible) {
		sideViewsVisible = visible;
	}

	private void showSideViews() {
		leftView.setVisibility(View.VISIBLE);
		rightView.setVisibility(View.VISIBLE);
	}

	private void hideSideViews() {
		leftView.setVisibility(View.GONE);
		rightView.setVisibility(View.GONE);
	}

}

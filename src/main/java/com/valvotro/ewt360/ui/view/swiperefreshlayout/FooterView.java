/*
 * Load-more footer for SHSwipeRefreshLayout: a centred horizontal row holding a 25dp progress
 * spinner and a status label. The refresh layout reports pull states through onPullStateChanged,
 * which maps states 1 to 3 to the pull, release and loading prompts. setGuidanceView swaps both
 * children for one custom view that fills the footer. Afterwards the fields still point at the
 * removed spinner and label, so setText, setTextColor and setProgressBgColor only change views
 * that are no longer shown.
 */
package com.valvotro.ewt360.ui.view.swiperefreshlayout;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valvotro.ewt360.R;

/**
 * @name : FooterView
 * @decs : 中间状态的view
 */
public class FooterView extends LinearLayout implements SHSwipeRefreshLayout.OnPullStateListener {
    private ProgressBar progressBar;
    private TextView statusText;

    public FooterView(Context context) {
        super(context);
        initView();
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        progressBar = new ProgressBar(getContext());
        // The spinner is a fixed 25dp square with a 5dp gap before the label, each converted to
        // pixels and truncated to int.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) DensityUtil.dp2px(getContext(), 25), (int) DensityUtil.dp2px(getContext(), 25));
        layoutParams.rightMargin = (int) DensityUtil.dp2px(getContext(), 5);
        progressBar.setBackgroundResource(R.drawable.refresh_progress);
        addView(progressBar, layoutParams);
        statusText = new TextView(getContext());
        addView(statusText);
    }

    /**
     * description 设置引导View
     *
     * @param guidanceView
     */
    public void setGuidanceView(View guidanceView) {
        if (guidanceView != null) {
            // Removes the spinner and label as well; a null argument leaves the footer unchanged.
            removeAllViews();
            addView(guidanceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * description 设置引导View
     *
     * @param resId
     */
    public void setGuidanceView(@LayoutRes int resId) {
        // Inflating with a null root discards the XML root's layout params, so MATCH_PARENT params
        // are applied explicitly below.
        View guidanceView = LayoutInflater.from(getContext()).inflate(resId, null);
        if (guidanceView != null) {
            removeAllViews();
            addView(guidanceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void onPull(float offset, float fraction) {

    }

    @Override
    public void onPullStateChanged(float offset, int fromState) {
        // Any state outside 1 to 3 leaves the label's current text unchanged.
        switch (fromState) {
            case 1:
                statusText.setText("上拉加载");
                break;
            case 2:
                statusText.setText("松开加载");
                break;
            case 3:
                statusText.setText("正在加载...");
                break;
            default:
                break;
        }
    }

    /**
     * description 设置状态view的文字
     *
     * @param text
     */
    public void setText(String text) {
        if (statusText != null) {
            statusText.setText(text);
        }
    }

    /**
     * description 设置状态view文字颜色
     *
     * @param color
     */
    public void setTextColor(int color) {
        if (statusText != null) {
            statusText.setTextColor(color);
        }
    }

    public void setProgressColor(int color) {

    }

    /**
     * description 设置progressBar的背景颜色
     *
     * @param color
     */
    public void setProgressBgColor(int color) {
        if (progressBar != null) {
            // A colour background replaces the refresh_progress drawable that initView set.
            progressBar.setBackgroundColor(color);
        }
    }

    public void reset() {

    }

    /**
     * description 进度条旋转角度
     *
     * @param progress
     */
    public void setProgressRotation(float progress) {

    }

    public void hide() {

    }
}

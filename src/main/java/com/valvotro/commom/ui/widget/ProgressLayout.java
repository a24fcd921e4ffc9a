/*
 * Switches a container between three states: loading, error and content. Children added from
 * outside are recorded as content. The loading and error layouts are inflated on first use and
 * tagged so the addView override skips them; after that they are only shown or hidden. Each show
 * method sets the state, hides the other overlay, shows or builds its own, then hides or shows
 * every recorded content view. All error variants share one cached error layout, so whichever
 * error method builds it first fixes its image, text and button setup.
 */
package com.valvotro.commom.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvotro.commom.utils.DisplayUtils;
import com.valvotro.lib.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示进度封装
 */

public class ProgressLayout extends RelativeLayout {
    /**
     * Every child whose tag is null or matches neither overlay tag, toggled together by
     * setContentVisibility; nothing in this class ever removes entries.
     */
    private List<View> mContentViews = new ArrayList<View>();
    private LayoutInflater mInflater;
    // 加载中/出错布局的根视图，mLoadingView、mErrorView 取自其中
    private View mLoadingRoot;
    /**
     * Non-null means the error layout has been built, so the error methods only make it visible
     * again instead of inflating it.
     */
    private View mErrorRoot;
    private LinearLayout mLoadingView;
    private LinearLayout mErrorView;
    /**
     * Shared by both overlays; each inflation replaces it with a fresh full-size, centred params
     * object before adding the overlay.
     */
    private LayoutParams mLp;
    private TextView mErrorText;
    private TextView mloadText;
    private Button mReloadButton;

    private ProgressBar mProgressBar;
    /**
     * Starts as LOADING before any show call, so isLoading reports true for a freshly created
     * layout.
     */
    private LoadState state = LoadState.LOADING;

    public ProgressLayout(Context context) {
        super(context);
        initInflater(null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initInflater(attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initInflater(attrs);
    }

    private void initInflater(AttributeSet attrs) {
        // The inflater is kept because the overlays are inflated lazily on the first show call,
        // not during construction.
        mInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * 记录加载中/出错视图以外的内容视图，以便切换状态时统一显示或隐藏
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        // && binds tighter than ||, so an untagged child counts as content, and a tagged child
        // counts unless its tag equals one of the two overlay tags.
        if (child.getTag() == null || !child.getTag().equals(LOADING_TAG) && !child.getTag().equals(ERROR_TAG))
            mContentViews.add(child);
    }


    /**
     * 显示加载中，同时隐藏内容
     */
    public void showLoading() {
        state = LoadState.LOADING;
        // The first call inflates and adds the loading overlay; later calls only set it visible
        // again.
        inflateLoadingView();
        hideErrorView();

        setContentVisibility(false);
    }
    public void showContent(){
        state = LoadState.CONTENT;
        hideLoadingView();
        hideErrorView();
        setContentVisibility(true);
    }

    public void clearErrorView(){
       // Only the root reference is dropped, so the next error call sees null and inflates and
       // adds a new error layout, letting new image, text and button arguments take effect.
       mErrorRoot = null;
    }
    /**
     * 显示出错，同时隐藏内容
     *
     */
    public void showError(OnClickListener listener) {
        state = LoadState.ERROR;
        hideLoadingView();
        inflateErrorView();
        // The listener is set on every call, even when the cached error layout is reused.
        this.mReloadButton.setOnClickListener(listener);

        setContentVisibility(false);
    }

    public void showErrorWithDrawable(View.OnClickListener listener, Drawable drawable){
        state = LoadState.ERROR;
        hideLoadingView();
        inflateErrorView();
        // The background is applied on every call, so it changes even when the cached layout is
        // reused.
        mReloadButton.setBackgroundDrawable(drawable);
        this.mReloadButton.setOnClickListener(listener);
        setContentVisibility(false);
    }

    public void showErrorWithImage(View.OnClickListener listener, int bg_id, String text, boolean hasReloadBtn) {
        state = LoadState.ERROR;
        hideLoadingView();
        // The image, text and reload-button visibility apply only when this call builds the error
        // layout; otherwise the existing one is just shown.
        setupErrorView(bg_id,text,hasReloadBtn);
        this.mReloadButton.setOnClickListener(listener);
        setContentVisibility(false);


    }

    public void showErrorWithImageAndButton(View.OnClickListener listener, int bg_id, String text, boolean hasReloadBtn,String btnText) {
        state = LoadState.ERROR;
        hideLoadingView();
        // Button text, height, image and text are applied only if the error layout does not exist
        // yet.
        setupErrorViewWithButton(bg_id,text,hasReloadBtn,btnText);
        this.mReloadButton.setOnClickListener(listener);
        setContentVisibility(false);


    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The button exists only after an error layout has been built; clearing its listener on
        // detach drops the reference to the caller's listener.
        if(mReloadButton != null) {
            mReloadButton.setOnClickListener(null);
        }

    }

    public LoadState getCurrentState() {
        return state;
    }

    public boolean isLoading() {
        return state == LoadState.LOADING;
    }

    private void inflateLoadingView() {
        if (mLoadingRoot == null) {
            // Inflated without a parent; only the inner LinearLayout found below is added to this
            // container.
            mLoadingRoot = mInflater.inflate(R.layout.item_load_more, null);
            mLoadingView = (LinearLayout) mLoadingRoot.findViewById(R.id.loadingStateRelativeLayout);
            // The tag must be set before the addView call below, otherwise the override would
            // record the overlay as content and hide it along with the content.
            mLoadingView.setTag(LOADING_TAG);
            mProgressBar=(ProgressBar)mLoadingRoot.findViewById(R.id.progressBar);
            mloadText=(TextView)mLoadingRoot.findViewById(R.id.textView);
            mLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            mLp.addRule(CENTER_IN_PARENT);
            addView(mLoadingView, mLp);
        } else {
            mLoadingView.setVisibility(View.VISIBLE);
        }
    }

    private void inflateErrorView() {
        if (mErrorRoot == null) {
            mErrorRoot = mInflater.inflate(R.layout.net_error, null);
            mErrorView = (LinearLayout) mErrorRoot.findViewById(R.id.view_no_net);
            mErrorView.setTag(ERROR_TAG);
            mErrorText= (TextView) mErrorRoot.findViewById(R.id.errortext);
            mReloadButton=(Button)mErrorRoot.findViewById(R.id.bt_reload);

            mLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            mLp.addRule(CENTER_IN_PARENT);
            addView(mErrorView, mLp);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void setupErrorView(int bg_id,String text,boolean hasReloadBtn ) {
        if (mErrorRoot == null) {
            mErrorRoot = mInflater.inflate(R.layout.net_error, null);
            mErrorView = (LinearLayout) mErrorRoot.findViewById(R.id.view_no_net);
            mErrorView.setTag(ERROR_TAG);
            mErrorText= (TextView) mErrorRoot.findViewById(R.id.errortext);
            mReloadButton=(Button)mErrorRoot.findViewById(R.id.bt_reload);
            mErrorText.setText(text);
            // -1 keeps the layout's default image; any other value is used as a drawable resource
            // id.
            if(bg_id!=-1){
                ImageView v = (ImageView)mErrorRoot.findViewById(R.id.no_net_img);
                v.setBackgroundResource(bg_id);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                // The image takes the size of the new background.
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                v.setLayoutParams(lp);
            }

            mLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            mLp.addRule(CENTER_IN_PARENT);
            if(hasReloadBtn){
                mReloadButton.setVisibility(VISIBLE);
            }else{
                mReloadButton.setVisibility(GONE);
            }
            addView(mErrorView, mLp);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void setupErrorViewWithButton(int bg_id,String text,boolean hasReloadBtn,String btnText ) {
        if (mErrorRoot == null) {
            mErrorRoot = mInflater.inflate(R.layout.net_error, null);
            mErrorView = (LinearLayout) mErrorRoot.findViewById(R.id.view_no_net);
            mErrorView.setTag(ERROR_TAG);
            ImageView v = (ImageView)mErrorRoot.findViewById(R.id.no_net_img);
            mErrorText= (TextView) mErrorRoot.findViewById(R.id.errortext);
            mReloadButton=(Button)mErrorRoot.findViewById(R.id.bt_reload);
            mReloadButton.setText(btnText);
            mReloadButton.setHeight(DisplayUtils.dipToPx(getContext(),32.0F));
            mErrorText.setText(text);
             // There is no -1 check here, so bg_id must name an existing drawable resource.
             v.setBackgroundResource(bg_id);
                ViewGroup.LayoutParams lp = v.getLayoutParams();
                lp.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                v.setLayoutParams(lp);


            mLp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            mLp.addRule(CENTER_IN_PARENT);
            // With hasReloadBtn false the button is GONE, so the listener set by the caller has no
            // visible target.
            if(hasReloadBtn){
                mReloadButton.setVisibility(VISIBLE);
            }else{
                mReloadButton.setVisibility(GONE);
            }
            addView(mErrorView, mLp);
        } else {
            mErrorView.setVisibility(View.VISIBLE);
        }
    }
    private void hideLoadingView() {
        // The loading overlay is null until the first showLoading call, so hiding it before then
        // does nothing.
        if (mLoadingView != null && mLoadingView.getVisibility() != View.GONE) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void hideErrorView() {
        // The error overlay is null until the first error call, so showLoading and showContent may
        // run before any error layout exists.
        if (mErrorView != null && mErrorView.getVisibility() != View.GONE) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    private void setContentVisibility(boolean visible) {
        // Only the recorded content views are touched; the callers hide the overlays separately.
        for (View v : mContentViews) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * CONTENT is set only by showContent; LOADING is also the initial value.
     */
    private enum LoadState {LOADING, CONTENT, ERROR}

    /**
     * Tags that mark the two overlay roots; a child given either of these tags is kept out of
     * content tracking.
     */
    public static final String ERROR_TAG = "ProgressLayout.ERROR_TAG";
    public static final String LOADING_TAG = "ProgressLayout.LOADING_TAG";
}

/*
 * Shows a list of advice entries in an AutoLoadListView, with an empty-state header and a
 * no-network view. initEventAndData inflates both views, sets up the list footer and calls
 * loadData. loadData shows the no-network adapter when offline; otherwise requestAdvice sends
 * accountAction.submit. On success the callback stores the raw result in shared preferences,
 * parses it with AdviceParser and installs a new adapter, adding the header only when the parsed
 * list is empty. A static instance is handed out by getInstance, and onDestroy cancels any pending
 * request and clears that instance.
 */
package com.valvotro.ewt360.personalcenter.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.BindView;

import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.AccountActionImpl;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.ewt360.personalcenter.R;
import com.valvotro.ewt360.personalcenter.adapter.FeedbackListAdapter;
import com.valvotro.ewt360.personalcenter.advice.AdviceParser;
import com.valvotro.ewt360.personalcenter.model.AdviceMsgEntity;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

@AliasName("person_center_feed_back_list_page")
public class FeedBackListFragment extends BasePresenterFragment {
    /**
     * Shared instance for getInstance; onDestroy resets it only while it still points at the
     * fragment being destroyed.
     */
    private static FeedBackListFragment instance;

    @BindView(com.valvotro.ewt360.R.id.id_stickynavlayout_innerscrollview)
    public AutoLoadListView mStickynavlayoutInnerscrollview;
    private View noNetView;
    @BindView(R.id.img_float)
    public ImageView img_float;
    /**
     * Result of the last successful parse; null or empty selects the empty-state branch in
     * requestAdvice.
     */
    ArrayList<AdviceMsgEntity> adviceList;
    protected AccountActionImpl accountAction;
    private FeedbackListAdapter adapter;
    private View headerView;
    /**
     * Handle of the last submit call, kept so onDestroy can cancel a request that is still
     * running.
     */
    private Callback.Cancelable requestCallback;

    @Override
    protected void initPresenter() {
    }

    @Override
    public void showError(int i, String str) {
    }

    @Override
    public void showLoading(String str) {
    }

    /**
     * Creates the fragment on the first call and then returns the same one until that fragment is
     * destroyed.
     */
    public static FeedBackListFragment getInstance() {
        if (instance == null) {
            instance = new FeedBackListFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.accountAction = MstApplication.getInstance().getAccountAction();
        // Keeps the soft keyboard hidden when this page's window is shown.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        EventBus.getDefault().post("", "EVENTTAG");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fm_comment_list;
    }

    /**
     * Puts the footer into Loading state, then sends the request. Each call replaces
     * requestCallback, so only the latest request can be cancelled in onDestroy.
     */
    public void requestAdvice() {
        this.mStickynavlayoutInnerscrollview.setState(LoadingFooter.FooterState.Loading);
        this.requestCallback = this.accountAction.submit(new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String result, String... extras) {
                // The reply may arrive after the fragment has left its activity; in that case the
                // whole result is dropped, including the preferences write.
                if (FeedBackListFragment.this.getActivity() != null) {
                    // The footer is ended and hidden before success is checked, so a failed
                    // request also clears the loading indicator.
                    FeedBackListFragment.this.mStickynavlayoutInnerscrollview.setState(LoadingFooter.FooterState.TheEnd);
                    FeedBackListFragment.this.mStickynavlayoutInnerscrollview.hideFooter();
                    if (success) {
                        // The raw result string is saved under the user id followed by
                        // "ADVICE_NUMBER", so a user id of 42 gives the key "42ADVICE_NUMBER".
                        SpUtils.putShare(FeedBackListFragment.this.getActivity(), AccountPrefs.getUserId(FeedBackListFragment.this.getActivity()) + "ADVICE_NUMBER", result);
                        FeedBackListFragment.this.adviceList = AdviceParser.parseAdvice(result);
                        if (FeedBackListFragment.this.adviceList == null || FeedBackListFragment.this.adviceList.size() <= 0) {
                            FeedBackListFragment.this.adapter = new FeedbackListAdapter(FeedBackListFragment.this.getActivity(), new ArrayList<>(), FeedBackListFragment.this.noNetView);
                            // Checking the header count first keeps repeated successful empty
                            // responses from stacking the same header more than once.
                            if (FeedBackListFragment.this.mStickynavlayoutInnerscrollview.getHeaderViewsCount() == 0) {
                                FeedBackListFragment.this.mStickynavlayoutInnerscrollview.addHeaderView(FeedBackListFragment.this.headerView);
                            }
                            FeedBackListFragment.this.mStickynavlayoutInnerscrollview.setAdapter(FeedBackListFragment.this.adapter);
                        } else {
                            // A non-empty result removes the empty-state header that an earlier
                            // empty response may have added.
                            FeedBackListFragment.this.mStickynavlayoutInnerscrollview.removeHeaderView(FeedBackListFragment.this.headerView);
                            FeedBackListFragment.this.adapter = new FeedbackListAdapter(FeedBackListFragment.this.getActivity(), FeedBackListFragment.this.adviceList, FeedBackListFragment.this.noNetView);
                            FeedBackListFragment.this.mStickynavlayoutInnerscrollview.setAdapter(FeedBackListFragment.this.adapter);
                        }
                        // The refresh event is posted only after a successful response, whether or
                        // not the list is empty.
                        EventBus.getDefault().post("", "list_refresh");
                    }
                }
            }
        });
    }

    @Override
    protected void initEventAndData() {
        // Both views are inflated without a parent; noNetView is handed to every adapter this
        // class creates.
        this.headerView = LayoutInflater.from(this.mContext).inflate(R.layout.feedback_none, null);
        this.noNetView = LayoutInflater.from(this.mContext).inflate(R.layout.no_net, null);
        ((Button) this.noNetView.findViewById(R.id.bt_reload)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedBackListFragment.this.loadData();
            }
        });
        this.img_float.setVisibility(View.GONE);
        this.mStickynavlayoutInnerscrollview.setNoMoreStr("");
        // Reaching the bottom only marks the footer TheEnd, so the whole list comes from the
        // single request and no further pages are fetched.
        this.mStickynavlayoutInnerscrollview.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                FeedBackListFragment.this.mStickynavlayoutInnerscrollview.setState(LoadingFooter.FooterState.TheEnd);
            }
        });
        this.mStickynavlayoutInnerscrollview.setState(LoadingFooter.FooterState.Idle);
        loadData();
    }

    /**
     * When offline, an adapter with a null list and noNetView is set and no request is sent; that
     * adapter is not stored in the adapter field.
     */
    private void loadData() {
        if (CommonHelper.NetworkType.OFFLINE.equals(CommonHelper.getNetworkType(getActivity()))) {
            this.mStickynavlayoutInnerscrollview.setAdapter(new FeedbackListAdapter(getActivity(), null, this.noNetView));
            return;
        }
        // noNetView is hidden before a request, so it is visible only through the offline adapter.
        this.noNetView.setVisibility(View.GONE);
        requestAdvice();
    }

    /**
     * Does nothing until a request has succeeded, because only requestAdvice assigns the adapter
     * field.
     */
    public void refreshAdapter() {
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels a reply that is still pending, so its callback does not run for a destroyed
        // fragment.
        if (this.requestCallback != null && !this.requestCallback.isCancelled()) {
            this.requestCallback.cancel();
        }
        // The static reference is cleared only if it is this fragment, so a newer instance created
        // by getInstance is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }
}

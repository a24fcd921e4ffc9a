/*
 * Builds the FM home screen: a pull-to-refresh list with an optional banner carousel and a header
 * of four entry buttons above an FM index adapter. The root view is inflated once in onCreate and
 * returned from every onCreateView call, so it survives view recreation. Loading runs as a chain:
 * reload asks for banners, and only a successful banner parse leads to requestIndex, whose result
 * rebuilds the headers and the adapter. Errors show a retry state only while nothing has loaded
 * yet. A separate community request saves an id that the ask-question button reads later, and
 * onShow and onHide start and stop the carousel's auto-scroll.
 */
package com.valvotro.ewt360.fm.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.action.impl.FMActionImpl;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.DeviceInfo;
import com.valvotro.commom.utils.NumberParser;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.core.route.MemberAccess;
import com.valvotro.ewt360.core.router.Router;
import com.valvotro.ewt360.fm.R;
import com.valvotro.ewt360.fm.adapter.FMListAdapter;
import com.valvotro.ewt360.fm.api.FMResultCallback;
import com.valvotro.ewt360.fm.model.Banner;
import com.valvotro.ewt360.fm.model.FMIndex;
import com.valvotro.ewt360.fm.parser.BannerParser;
import com.valvotro.ewt360.fm.parser.FmInfoParser;
import com.valvotro.ewt360.fm.view.activity.FmNewsEvaluationActivity;
import com.valvotro.ewt360.fm.view.widget.RecyclerBanner;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;

/**
 * 心灵成长首页
 */
@AliasName("fm_list_home_page")
public class FmListFragment extends FmBaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    public FMListAdapter adapter;
    @BindView(R.id.drag_content_view)
    ListView autoLoadListView;
    @BindView(R.id.swf_fm_refresh)
    public SwipeRefreshLayout mSwfRefresh;
    @BindView(R.id.title)
    public TextView mTvTitle;
    @BindView(R.id.fm_progresslayout)
    public ProgressLayout progressLayout;
    @BindView(R.id.back)
    public TextView mBackTv;
    private View headerView;
    /**
     * Last index that loaded; null means nothing has loaded yet, which is what onShow and
     * showLoadError test.
     */
    private FMIndex fmIndex;
    // 首页轮播图
    private ArrayList<Banner> banners;
    /**
     * Banner header view, recreated by resetBanner on each successful index load.
     */
    private RecyclerBanner banner;
    private Callback.Cancelable communityRequest;
    private FMActionImpl fmAction;

    /**
     * Root view inflated once in onCreate and reused by every onCreateView call.
     */
    private View centerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated against the activity's pager so it gets matching layout params, but not
        // attached; onCreateView hands it to the framework.
        centerView = getActivity().getLayoutInflater().inflate(R.layout.fm_list, (ViewGroup) getActivity().findViewById(R.id.pager), false);

        // headerView has to exist before any index load, because requestIndex adds it as a list
        // header.
        initCenterView();
        // Binding in onCreate is what lets the refresh listener, play button and title setup below
        // run before onCreateView.
        mUnBinder = ButterKnife.bind(this, centerView);
        mSwfRefresh.setOnRefreshListener(this);
        fmAction = MstApplication.getInstance().getFMAction();

        initPlayButton(centerView);

        initTitleAndBack();
        // Only the community id is requested here; the banner and index chain starts from onShow
        // or from a pull-to-refresh.
        requestCommunity();
    }

    private void initCenterView() {
        headerView = View.inflate(getActivity(),
                R.layout.fm_module_center, null);

        // All four buttons go through this fragment's onClick, which checks permissions before
        // routing.
        headerView.findViewById(R.id.hear_fm)
                .setOnClickListener(this);
        headerView.findViewById(R.id.do_test)
                .setOnClickListener(this);
        headerView.findViewById(R.id.ask_question)
                .setOnClickListener(this);
        headerView.findViewById(R.id.read_article).setOnClickListener(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The same view is returned on every call, so it is first detached from any earlier
        // parent; adding a view that still has a parent throws.
        ViewGroup parent = (ViewGroup) centerView.getParent();
        if (parent != null) {
            parent.removeView(centerView);
        }
        return centerView;
    }

    @Override
    protected void setPage() {
    }

    /**
     * Removes the old banner and the entry header before requestIndex adds them again, so a
     * refresh does not stack duplicate headers; a new banner is created only while the fragment is
     * attached to an activity.
     */
    private void resetBanner() {
        if (banner != null) {
            autoLoadListView.removeHeaderView(banner);
            banner = null;
        }
        if (headerView != null) {
            autoLoadListView.removeHeaderView(headerView);
        }
        if (getActivity() != null) {
            createBanner();
        }
    }

    /**
     * @description 轮播
     */
    private void createBanner() {
        banner = new RecyclerBanner(getActivity());
        banner.setmType(4);
        banner.setOneChangeOnePage(true);
        banner.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        banner.setPaddingInPic(0);
        // Full width, with a height of width / 2.35 truncated to an int: a width of 1080 gives a
        // height of 459.
        banner.setLayoutParams(new AbsListView.LayoutParams(getWidth() * 1,
                (int) ((getWidth() / 2.35) * 1.0)));
        banner.setOnPagerClickListener(new RecyclerBanner.OnPagerClickListener() {
            @Override
            public void onClick(Banner item) {
                // Dispatches on the banner type string, "1" through "9", each to its own route;
                // any other type does nothing on click.
                if (item.type.equals("1")) {
                    Bundle intent = new Bundle();
                    intent.putString("id", item.value);
                    Router.getInstance().build("/course/open_detail").withString("id", item.value).navigate();
                    return;
                }
                if (item.type.equals("2")) {
                    // The thread id is parsed with Integer.parseInt, so type "2" expects a numeric
                    // value, and so does the live id for type "6".
                    Router.getInstance().build("/forum/open_detail")
                            .withInt("type", 1)
                            .withString("fid", "")
                            .withInt("tid", Integer.parseInt(item.value)).navigate();
                    return;
                }
                if (item.type.equals("3")) {
                    String url = item.value;
                    String title = item.title;
                    String finalUrl = "";
                    // Appends the user token as a query parameter, using & when a "?" appears
                    // after the first character: page?a=1 becomes page?a=1&token=…, while page
                    // becomes page?token=….
                    if (url.indexOf("?") > 0) {
                        finalUrl = url.concat("&token=").concat(AccountPrefs.getToken(mActivity));
                    } else {
                        finalUrl = url.concat("?token=").concat(AccountPrefs.getToken(mActivity));
                    }
                    Router.getInstance().build("/web/open_webview").withString("title", title).withString("url", finalUrl).navigate();
                    return;
                }
                if (item.type.equals("4")) {
                    // Type "4" needs a card type of 3 or higher; lower groups get only a toast.
                    if (AccountPrefs.getCardType(getActivity()) >= 3) {
                        Router.getInstance().build("/common/invitation").navigate();
                    } else {
                        // 没有权限
                        ToastUtils.showToastWithDuration(getActivity(), "所在用户组权限不够", Toast.LENGTH_SHORT);
                    }
                    return;
                }
                if (item.type.equals("5")) {
                    Router.getInstance().build("/fm/open_detail").withString("id", item.value).navigate();
                    return;
                }
                if (item.type.equals("6")) {
                    Router.getInstance().build("/live/open_detail").withInt("id", Integer.parseInt(item.value)).navigate();
                    return;
                }
                if (item.type.equals("7")) {
                    Router.getInstance().build("/live/open_series_detail").withString("id", item.value).navigate();
                    return;
                }
                if (item.type.equals("8")) {
                    Router.getInstance().build("/live/open_list").withInt("type", 1).navigate();
                    return;
                }
                if (item.type.equals("9")) {
                    Router.getInstance().build("/live/open_list").withInt("type", 0).navigate();
                }
            }
        });
    }

    /**
     * 请求轮播图列表，成功后再请求电台列表
     */
    private void requestBannerList() {
        // Queries banners by the app version name with type 3; a 200 response that parses to a
        // non-null list is the only path that continues to requestIndex.
        accountAction.queryByNameAndType(DeviceInfo.getAppVersionName(mContext), 3,
                new ApiCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int responseCode, String response, String... params) {
                        // The response can arrive after the fragment has detached, so the callback
                        // returns early when there is no activity.
                        if (getActivity() == null) {
                            return;
                        }
                        if (responseCode == 200) {
                            banners = BannerParser.parseBanners(response);
                            if (banners != null) {
                                requestIndex();
                            } else {
                                mSwfRefresh.setRefreshing(false);
                                showLoadError();
                            }
                        } else {
                            mSwfRefresh.setRefreshing(false);
                            // A failed banner request keeps any earlier banners and asks for the
                            // error view only when none were ever loaded; showLoadError also
                            // requires fmIndex to be null.
                            if (banners == null) {
                                showLoadError();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // Only network exceptions are uploaded, with the banner endpoint URL as
                        // the interface name and the current network name; other errors get only
                        // super.onError.
                        if (CommonHelper.isNetworkException(ex)) {
                            ExceptionData exceptionData = new ExceptionData();
                            exceptionData.eInterfaceName = ApiUrls.ewtApiUrl()
                                    .concat(HttpHelper.ApiEndpoint.GET_AD_BANNER_LIST.getValue());
                            exceptionData.eInterfaceParam = "";
                            exceptionData.eInterfaceResponse = "";
                            Logger.uploadException(ex, "L00-001", exceptionData,
                                    "NetworkInfo:" + CommonHelper.getNetworkName());
                        }
                    }
                });
    }

    private void requestCommunity() {
        communityRequest = fmAction.query(new ApiCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int responseCode, String response, String... params) {
                if (getActivity() == null) {
                    return;
                }
                if (responseCode == 200) {
                    ArrayList<String> list =
                            FmInfoParser.parseFmInfo(response);
                    if (list != null) {
                        // Only the first parsed entry is kept, under FMCOMMUNITY, where onClick
                        // later reads it as the forum plate id.
                        SpUtils.putShare(getActivity(), "FMCOMMUNITY", list
                                .get(0));
                    }
                }
            }
        });
    }

    private void showLoadError() {
        // Once an index has loaded, a later error leaves the existing content in place instead of
        // replacing it with the error view.
        if (fmIndex == null) {
            progressLayout.showError(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    progressLayout.showLoading();
                    reload();
                }
            });
        }
    }

    /**
     * 电台列表调用
     */
    private void requestIndex() {
        java.lang.reflect.Type type = new TypeToken<ForumBaseResponse<FMIndex>>() {
        }.getType();

        FMActionImpl.getInstance(getActivity()).updateCached(new FMResultCallback<FMIndex>(type) {
            @Override
            public void onResult(int resultCode, String errorReason, FMIndex result) {
                // The refresh indicator stops on every result, whether or not the result carries
                // data.
                mSwfRefresh.setRefreshing(false);
                if (result != null) {
                    fmIndex = result;
                    resetBanner();
                    // The banner header is added only when banners loaded and the list is
                    // non-empty; otherwise the list starts with the entry header.
                    if (banners != null && banners.size() > 0 && banner != null) {
                        autoLoadListView.addHeaderView(banner);
                        banner.setChangeAuToScoll(true);
                        banner.setBanners(banners);
                    }

                    // Headers are added in the order banner, then entry header, and both go in
                    // before setAdapter.
                    autoLoadListView.addHeaderView(headerView);
                    adapter = new FMListAdapter(getActivity(), getWidth(), result);
                    autoLoadListView.setAdapter(adapter);
                    progressLayout.showContent();
                } else {
                    showLoadError();
                }
            }

            @Override
            public void onResultError(int code, String errorReason) {
                // These null checks skip the UI updates once unbind has cleared the bound views.
                if (mSwfRefresh != null) {
                    mSwfRefresh.setRefreshing(false);
                    showLoadError();
                }
            }

            @Override
            public void onFail(int resultCode, String errorReason, boolean isParseResponseSuccess) {
                if (mSwfRefresh != null) {
                    mSwfRefresh.setRefreshing(false);
                    showLoadError();
                }
            }
        });
    }

    // 重新加载，从轮播图开始请求
    private void reload() {
        requestBannerList();
    }

    private void initTitleAndBack() {
        EventBus.getDefault().register(this);
        mTvTitle.setText("心灵成长");
        autoLoadListView.setFadingEdgeLength(0);
        Bundle bundle = getArguments();
        // The back button is shown and wired only when the isDopen argument is non-zero.
        if (bundle != null && bundle.getInt("isDopen", 0) != 0) {
            mBackTv.setVisibility(View.VISIBLE);
            mBackTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    @Override
    protected void onShow() {
        // The first show, or any show after loads that failed, starts the banner and index chain;
        // after a success, only the carousel is resumed.
        if (fmIndex == null) {
            progressLayout.showLoading();
            reload();
        }
        if (banner != null) {
            // Auto-scroll restarts only when there are banners to cycle through.
            if (banners != null && banners.size() > 0) {
                banner.setChangeAuToScoll(true);
                banner.setPlaying(true);
            }
        }
    }

    @Override
    protected void onHide() {
        super.onHide();
        if (banner != null) {
            banner.setChangeAuToScoll(false);
            banner.setPlaying(false);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Stops the play button animation as the view is created; the refresh in onResume restarts
        // it if the service is playing.
        fmPause("");
    }

    @Override
    public void onDestroy() {
        // Cancels the community request only while it is still pending.
        if (communityRequest != null && !communityRequest.isCancelled()) {
            communityRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // All four header buttons need the spirit_home permission; the ask-question button also
        // needs ask_question.
        if (!MemberAccess.hasAccess("spirit", "spirit_home")) {
            Router.getInstance().build("/user/permissiontip").navigate();
            return;
        }
        int id = v.getId();
        if (id == R.id.hear_fm) {
            Router.getInstance().build("/fm/open_list").withInt("tpid", 1).withString("tpname", "心晴FM").navigate();
        } else if (id == R.id.ask_question) {
            if (MemberAccess.hasAccess("spirit", "ask_question")) {
                // The forum id comes from the FMCOMMUNITY value saved by requestCommunity, with 0
                // used when that value does not parse.
                Router.getInstance().build("/forum/open_forum_plate")
                        .withInt("id", NumberParser.parseIntOrDefault(SpUtils
                                .getString(getActivity(), "FMCOMMUNITY"), 0)).navigate();
            } else {
                Router.getInstance().build("/user/permissiontip").navigate();
            }
        } else if (id == R.id.do_test) {
            // The same activity serves both the test and the article buttons, told apart by the 1
            // or 2 that is passed.
            FmNewsEvaluationActivity.launch(mActivity, 1);
        } else if (id == R.id.read_article) {
            FmNewsEvaluationActivity.launch(mActivity, 2);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reruns the whole chain, starting from the banner request.
        reload();
    }

}

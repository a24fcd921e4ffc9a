/*
 * Lists one tab of a forum section's posts inside ModuleDetailsActivity, paging through
 * getForumPosts with the section id (fid) and the tab position. The view is inflated and bound
 * once in onCreate, and onCreateView reuses it after removing it from any earlier parent. Loading
 * starts when the tab first becomes visible. Page 1 replaces modulePost and postList, later pages
 * append to modulePost.threadlist, and loaded pages and failures are reported to the host through
 * onModuleLoaded. A ProgressLayout switches between loading, content and a retry screen that
 * appears only while nothing has loaded.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.tslog.entity.EventPage;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.ToastUtils;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.model.ForumHotPostEntity;
import com.valvotro.ewt360.forum.model.ModulePost;
import com.valvotro.ewt360.forum.protocol.ForumResponseCallback;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.activity.ModuleDetailsActivity;
import com.valvotro.ewt360.forum.view.adapter.ForumSectionPostAdapter;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.x;

/**
 * 最新回复
 */
@AliasName("forum_latest_reply_fragment")
@SuppressLint("ValidFragment")
public class LatestReplyFragment extends ForumBaseFragment implements AutoLoadListView.LoadNextListener {

    /**
     * Bound by ButterKnife in onCreate against the cached rootView, and unbound in onDestroy.
     */
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public AutoLoadListView mAutoLoadListView;
    @BindView(2131624498)
    public ProgressLayout mNonet;
    @BindView(2131624421)
    public ImageView mImgGotop;
    private View rootView;

    private ForumSectionPostAdapter adapter;
    /**
     * Holds the page-1 response, and null means no page has loaded yet. This decides between the
     * loading or retry screen and footer-only updates. onLoadNext raises its page field before
     * each next-page request.
     */
    private com.valvotro.ewt360.forum.model.ModulePost modulePost;
    /**
     * After page 1 this is the same list object as modulePost.threadlist, so appending to
     * threadlist also grows postList.
     */
    private ArrayList<ForumHotPostEntity> postList;
    /**
     * Tab index within the host. It is sent to the server and passed to the host activity.
     */
    private int position;
    private int forumId;
    private ModuleDetailsActivity detailsActivity;

    private String title;
    private Callback.Cancelable request;
    Unbinder unbinder;

    public static LatestReplyFragment newInstance(int position, String title, int fid) {
        LatestReplyFragment fragment = new LatestReplyFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putInt("mPostion", position);
        bundle.putInt("fid", fid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected EventPage getPageInfo() {
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is built here, not in onCreateView, so it outlives view destruction and is
        // reused. This needs an attached activity and non-null arguments.
        LayoutInflater inflater = getActivity().getLayoutInflater();
        Bundle args = getArguments();
        title = args.getString("title");
        position = args.getInt("mPostion");
        forumId = args.getInt("fid");
        // The host's ViewPager is passed only as the parent for layout parameters; attachToRoot is
        // false.
        rootView = inflater.inflate(R.layout.forum_latest_reply, (ViewGroup) getActivity().findViewById(R.id.id_stickynavlayout_viewpager), false);
        unbinder = ButterKnife.bind(this,rootView);
        mImgGotop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAutoLoadListView.smoothScrollToPosition(0);
            }
        });
        // 初始化listView
        mAutoLoadListView.setOnLoadNextListener(this);
        mAutoLoadListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores clicks before data has loaded and on rows past the list, such as the
                // footer.
                if (postList == null || position >= postList.size()) {
                    return;
                }
                ForumNavigator.getInstance(getActivity()).openPostDetail(
                        1,
                        title,
                        postList.get(position).tid,
                        String.valueOf(forumId),
                        String.valueOf(postList.get(position).dzs),
                        postList.get(position).heats,
                        postList.get(position).digest,
                        postList.get(position).istoppost);
            }
        });
    }

    /**
     * True when the list is at the very top or has no child views. For example, first position 0
     * with its top at 0 px gives true, while position 0 with its top at -15 px gives false. It
     * gives false before binding.
     */
    public boolean isListAtTop() {
        if (mAutoLoadListView == null) {
            return false;
        } else {
            int firstVisiblePos = mAutoLoadListView.getFirstVisiblePosition();
            View firstVisibleView = mAutoLoadListView.getChildAt(0);
            if (firstVisibleView == null || (firstVisiblePos == 0 && firstVisibleView.getTop() == 0)) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public View getContentView() {
        // Exposes the list in place of the base class's null.
        return mAutoLoadListView;
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                                          @Nullable Bundle savedInstanceState) {

        //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除，否则会抛出异常
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void onLoadNext() {
        // Raises modulePost.page before requesting it, so page 1 must already have loaded, because
        // modulePost is null until then.
        loadPosts(String.valueOf(++modulePost.page));
    }

    public void setFooterState(LoadingFooter.FooterState footerState) {
        if (mAutoLoadListView != null) {
            mAutoLoadListView.setState(footerState);
        }
    }


    public void loadFirstPage() {
        // The loading screen is shown only if nothing has loaded; reloading over existing data
        // keeps the list on screen.
        forumId = getArguments().getInt("fid");
        if (modulePost == null) {
            showLoading();
        }
        loadPosts("1");
    }

    public void showLoading() {
        if (mNonet != null) {
            mNonet.showLoading();
        }
    }

    public void showContent() {
        mNonet.showContent();
    }

    public void showNoNetWithRetry() {
        // Retry shows the loading screen and asks for page 1 again.
        mNonet.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNonet.showLoading();
                loadPosts("1");
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the loading screen each time the view is attached; only a 200 response in
        // loadPosts calls showContent.
        showLoading();
    }

    public void refreshAdapter() {
        // The adapter is created on first use with the screen width in pixels; later calls pass in
        // postList and refresh.
        if (adapter == null) {
            adapter = new ForumSectionPostAdapter(false, getActivity(), postList,
                    getResources().getDisplayMetrics().widthPixels);
            mAutoLoadListView.setAdapter(adapter);
        } else {
            adapter.setPosts(postList);
            adapter.notifyDataSetChanged();
        }
    }


    private void loadPosts(String pageIndex) {
        // The TypeToken keeps the generic type ForumBaseResponse<ModulePost>, which erasure would
        // otherwise lose, so the callback can parse data as ModulePost.
        Type type = new TypeToken<ForumBaseResponse<ModulePost>>() {
        }.getType();
        // Uses the application context from x.app(). fid, page and tab position are sent as
        // strings with the saved token.
        request = ForumActionImpl.getInstance(x.app()).getForumPosts(String.valueOf(forumId), pageIndex, String.valueOf(position),
                ForumSession.getInstance(x.app()).getSavedToken(), new ForumResponseCallback<ModulePost>(type) {
                    @Override
                    public void onResult(int respCode, String respMessage, ModulePost data) {
                        // Responses that arrive after the fragment has detached are dropped.
                        if (getActivity() == null) return;
                        if (respCode == 200) {
                            // The host hears of every 200 response. detailsActivity is taken from
                            // getActivity on first use; that cast throws if the host is not
                            // ModuleDetailsActivity.
                            if (detailsActivity != null) {
                                detailsActivity.onModuleLoaded(position, true, data);
                            } else {
                                detailsActivity = (ModuleDetailsActivity) getActivity();
                                if (detailsActivity != null) {
                                    detailsActivity.onModuleLoaded(position, true, data);
                                }
                            }
                            // Page 1 replaces all data. A later page with items is appended to
                            // threadlist, which is also postList. An empty later page or null data
                            // marks the end. For example, onLoadNext has already set
                            // modulePost.page to 3, and an empty page 3 only sets TheEnd.
                            if (data != null && data.page == 1) {
                                modulePost = data;
                                postList = modulePost.threadlist;
                                refreshAdapter();
                                setFooterState(LoadingFooter.FooterState.Idle);
                            } else if (data != null && data.page > 1) {
                                if (data.threadlist.size() > 0) {
                                    // Sets the counter to the page the server reports.
                                    modulePost.page = data.page;
                                    modulePost.threadlist.addAll(
                                            data.threadlist);
                                    refreshAdapter();
                                    setFooterState(LoadingFooter.FooterState.Idle);
                                } else {
                                    setFooterState(LoadingFooter.FooterState.TheEnd);
                                }
                            } else {
                                setFooterState(LoadingFooter.FooterState.TheEnd);
                            }
                            showContent();// 加载结束
                        } else if (respCode == 112 || respCode == -1) {
                            // For these codes the server's message is shown as-is. detailsActivity
                            // is taken from the current activity when not yet set.
                            ToastUtils.showToastWithDuration(getActivity(), respMessage, Toast.LENGTH_SHORT);
                            setFooterState(LoadingFooter.FooterState.TheEnd);
                            if (detailsActivity == null) {
                                detailsActivity = (ModuleDetailsActivity) getActivity();
                            }
                            // Reports failure with the current modulePost, which is null if no
                            // page has loaded.
                            if (detailsActivity != null) {
                                detailsActivity.onModuleLoaded(position, false, modulePost);
                            }
                        }
                    }

                    @Override
                    public void onResultError(int httpCode, String msg) {
                        if (getActivity() == null) return;
                        // 网络不给力
                        if (modulePost == null) {
                            showNoNetWithRetry();
                        }

                        // Unlike onResult, this does not look up the host, so it is told only if
                        // an earlier call cached detailsActivity.
                        if (detailsActivity != null) {
                            detailsActivity.onModuleLoaded(position, false, modulePost);
                        }
                        setFooterState(LoadingFooter.FooterState.TheEnd);
                    }

                    @Override
                    public void onFail(int errorCode, String message, boolean isOnCallback) {
                        // Handles failure the same way as onResultError.
                        if (getActivity() == null) return;
                        // 网络不给力
                        if (modulePost == null) {
                            showNoNetWithRetry();
                        }
                        if (detailsActivity != null) {
                            detailsActivity.onModuleLoaded(position, false, modulePost);
                        }
                        setFooterState(LoadingFooter.FooterState.TheEnd);
                    }
                });

    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads page 1 when the tab becomes visible with nothing loaded yet, then asks the host to
        // switch to this tab.
        if (isVisibleToUser) {
            try {
                if (modulePost == null) {
                    loadFirstPage();
                }
                detailsActivity = (ModuleDetailsActivity) getActivity();
                if (detailsActivity != null) {
                    detailsActivity.switchTab(position);
                }
            } catch (Exception e) {
                // Any exception in this block is caught and passed to Logger.e, so a visibility change
                // never throws.
                Logger.e(e);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Cancels the pending request before teardown.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
        // Unbinds here rather than in onDestroyView, because binding happened once in onCreate
        // against the cached view.
        unbinder.unbind();
    }
}

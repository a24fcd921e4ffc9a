/*
 * Shows one tab's paged thread list inside ModuleDetailsActivity, with a loading and error layout,
 * endless scrolling and a go-to-top button. The view is inflated once in onCreate and reused by
 * onCreateView, so the same list and rows come back each time the view is rebuilt. The first page
 * is fetched when the tab first becomes visible or refresh is called, and later pages come from
 * onLoadNext as the list scrolls. Each result updates modulePost, the adapter and the footer
 * state, and reports to the host through onFragmentLoaded with this tab's position.
 */
package com.valvotro.ewtforum.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.utils.ToastUtils;
import com.valvotro.ewt360.tslog.entity.PageInfo;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.ui.widget.ProgressLayout;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.activity.ModuleDetailsActivity;
import com.valvotro.ewtforum.adapter.PostListAdapter;
import com.valvotro.ewtforum.entitys.ForumBaseResponse;
import com.valvotro.ewtforum.entitys.ForumHotPostEntity;
import com.valvotro.ewtforum.entitys.ModulePost;
import com.valvotro.ewtforum.protocol.ForumCallback;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 模块论坛
 */
@SuppressLint("ValidFragment")
public class LatestReplyFragment extends BaseFragment implements AutoLoadListView.OnLoadNextListener {


    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    private AutoLoadListView listView;

    @ViewInject(R.id.line_forum_net)
    private ProgressLayout progressLayout;

    @ViewInject(R.id.img_forum_gotop)
    private ImageView goTopView;

    /**
     * Null until the first page arrives, and the callbacks read null as nothing loaded yet. Its
     * page field holds the last page requested.
     */
    private ModulePost modulePost;
    /**
     * Points at modulePost.threadlist after page 1 loads, so pages appended to that list show up
     * here too.
     */
    private ArrayList<ForumHotPostEntity> threads;

    private PostListAdapter adapter;

    private String title;
    private int position;
    private int fid;

    private View rootView;

    private Callback.Cancelable loadCall;

    /**
     * Set only when the tab becomes visible or on a 112 or -1 result; until then results are not
     * reported to the activity.
     */
    private ModuleDetailsActivity detailsActivity;

    /**
     * Arguments are read back in onCreate, and the key mPostion must be spelled the same in both
     * places.
     */
    public static LatestReplyFragment newInstance(int position, String title, int fid) {
        LatestReplyFragment f = new LatestReplyFragment();
        Bundle b = new Bundle();
        b.putString("title", title);
        b.putInt("mPostion", position);
        b.putInt("fid", fid);
        f.setArguments(b);

        return f;
    }

    private void loadThreads(String page) {
        Type t = new TypeToken<ForumBaseResponse<ModulePost>>() {
        }.getType();
        // The request carries the forum id, the page as text, the tab position and the session
        // user id, and ForumCallback is given the response type built above.
        loadCall = ForumActionImpl.getInstance(x.app()).reportPost(String.valueOf(fid), page, String.valueOf(position), UserSession.getInstance(x.app()).getUserId(), new ForumCallback<ModulePost>(t) {

            @Override
            public void onFail(int statusCode, String errorMsg, boolean shouldRePass) {
                // Results that arrive after the fragment has left its activity are dropped.
                if (getActivity() == null) return;
                // Retry is offered only when nothing is shown yet; with a list already loaded the
                // old rows stay and only the footer changes.
                if (null == modulePost) {
                    showRetry();
                }
                if (null != detailsActivity) {
                    detailsActivity.onFragmentLoaded(position, false, modulePost);
                }
                setFooterState(LoadingFooter.LoadingState.TheEnd);
            }

            @Override
            public void onResult(int code, String data, ModulePost result) {
                if (getActivity() == null) return;

                if (code == 200) {
                    if (null != detailsActivity) {
                        detailsActivity.onFragmentLoaded(position, true, result);
                    }
                    // Page 1 replaces the whole state, which is how refresh and retry reset the
                    // list, while page 2 or higher is appended. Example: after page 1, scrolling
                    // requests page 2, and a non-empty reply adds its threads and records page 2.
                    if (null != result && result.page == 1) {
                        modulePost = result;
                        threads = modulePost.threadlist;
                        updateAdapter();
                        setFooterState(LoadingFooter.LoadingState.Idle);

                    } else if (null != result && result.page > 1) {
                        // An empty later page means the list has ended; onLoadNext has already
                        // advanced modulePost.page.
                        if (result.threadlist.size() > 0) {
                            modulePost.page = result.page;
                            modulePost.threadlist.addAll(result.threadlist);
                            updateAdapter();
                            setFooterState(LoadingFooter.LoadingState.Idle);
                        } else {
                            setFooterState(LoadingFooter.LoadingState.TheEnd);
                        }
                    } else {
                        setFooterState(LoadingFooter.LoadingState.TheEnd);
                    }

                    hideLoading();
                } else if (code == 112 || code == -1) {
                    ToastUtils.show(getActivity(), data, Toast.LENGTH_SHORT);
                    setFooterState(LoadingFooter.LoadingState.TheEnd);
                    // The host is taken from getActivity here too, so this failure is reported
                    // even if the tab was never made visible.
                    if (null == detailsActivity) {
                        detailsActivity = (ModuleDetailsActivity) getActivity();
                    }
                    if (null != detailsActivity) {
                        detailsActivity.onFragmentLoaded(position, false, modulePost);
                    }
                }

            }

            @Override
            public void onResultError(int statusCode, String errorMsg) {
                if (getActivity() == null) return;
                if (null == modulePost) {
                    showRetry();
                }
                if (null != detailsActivity) {
                    detailsActivity.onFragmentLoaded(position, false, modulePost);
                }
                setFooterState(LoadingFooter.LoadingState.TheEnd);
            }

        });
    }

    public void setFooterState(LoadingFooter.LoadingState state) {
        if(listView != null) {
            listView.setState(state);
        }
    }

    @Override
    public void onLoadNext() {
        // The counter is advanced before the request, so once page 1 has loaded the next call asks
        // for page 2.
        loadThreads("" + (++modulePost.page));
    }

    @Override
    public View getLoadingView() {
        return listView;
    }

    @Override
    protected PageInfo createPageInfo() {
        return null;
    }

    /**
     * Returns false when the list is null, and true when it has no children or its first row sits
     * flush with the top. Example: first visible position 0 with a top of -12 gives false, because
     * that row is partly scrolled off.
     */
    public boolean isListAtTop() {
        if (listView == null) {
            return false;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        View v = listView.getChildAt(0);
        // 没有子项，或第一项完全显示在顶部
        if (v == null || (firstVisiblePosition == 0 && v.getTop() == 0)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Always requests page 1. The loading layout appears only when no data is shown, so refreshing
     * a loaded list keeps the old rows until the reply arrives.
     */
    public void refresh() {
        if (null == modulePost) {
            showLoading();
        }
        loadThreads("1");
    }

    public void showLoading() {
        if (null != progressLayout) {
            progressLayout.showLoading();
        }
    }

    public void hideLoading() {
        progressLayout.showContent();
    }

    public void showRetry() {
        // The error view's click shows the loading layout and starts again from page 1.
        progressLayout.showError(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                progressLayout.showLoading();
                loadThreads("1");
            }
        });
    }

    /**
     * The adapter is built on the first result and reused after that; setData hands it the current
     * threads list before the refresh.
     */
    public void updateAdapter() {
        if (null == adapter) {
            adapter = new PostListAdapter(false, getActivity(), threads, getResources().getDisplayMetrics().widthPixels);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(threads);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LayoutInflater mInflater = getActivity().getLayoutInflater();
        Bundle args = getArguments();
        title = args.getString("title");
        position = args.getInt("mPostion");
        fid = args.getInt("fid");
        // Inflated here rather than in onCreateView, using the activity's pager only as the parent
        // for layout parameters. xUtils then fills the @ViewInject fields, and this must happen
        // first because the listeners below need them.
        rootView = mInflater.inflate(R.layout.latest_reply, (ViewGroup) getActivity().findViewById(R.id.id_stickynavlayout_viewpager), false);
        x.view().inject(this, rootView);
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView.smoothScrollToPosition(0);
            }
        });
        listView.setOnLoadNextListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position here is the click parameter, which shadows the tab position field;
                // positions beyond threads are ignored.
                if (threads == null || position >= threads.size()) {
                    return;
                }
                ForumNavigator.getInstance(getActivity()).openThread(1, title, threads.get(position).tid, String.valueOf(fid), String.valueOf(threads.get(position).dzs), threads.get(position).heats, threads.get(position).digest, threads.get(position).istoppost);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The cached view may still be attached to the container from an earlier view, so it is
        // detached before it is returned again.
        ViewGroup p = (ViewGroup) rootView.getParent();
        if (p != null) {
            p.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (null == modulePost) {
            showLoading();
        }
    }

    @Override
    public void onDestroy() {
        if (null != loadCall) {
            loadCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible starts the first load if nothing has loaded and tells the host to
        // switch to this tab. Any exception, such as a host that is not a ModuleDetailsActivity,
        // is printed and ignored.
        if (isVisibleToUser) {
            try {
                if (null == modulePost) {
                    refresh();
                }
                detailsActivity = (ModuleDetailsActivity) getActivity();
                detailsActivity.switchTab(position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

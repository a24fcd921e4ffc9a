/*
 * Shows the signed-in user's own released topics as a paged list, fetched through the forum action
 * with the session token. onViewCreated resets paging to page 1 and clears releaseList. loadData
 * then builds an empty list and requests the first page, but only when the fragment is visible,
 * its view is ready and no list exists yet. Further pages are requested by the list's load-next
 * listener. resultCallback appends each non-empty page and advances pageIndex, or shows the empty
 * or no-network layouts.
 */
package com.valvotro.ewtforum.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.MyReleaseAdapter;
import com.valvotro.ewtforum.entitys.MyRelease;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class MyReleaseFragment extends ForumCenterListBaseFragment {

    /**
     * One shared instance is reused until resetInstance clears it or it is destroyed.
     * NewForumFragment clears it before it opens the forum center.
     */
    private static MyReleaseFragment instance;

    /**
     * Backing list for the adapter; null means nothing has been loaded yet, and both loadData and
     * resultCallback treat null as "start from scratch".
     */
    private ArrayList<MyRelease> releaseList;
    private MyReleaseAdapter adapter;
    /**
     * One-based page number sent with each request; it advances only after a non-empty page
     * arrives, so an empty or failed page is asked for again.
     */
    private int pageIndex;

    /**
     * Handle of the most recent page request only; an earlier request's handle is overwritten when
     * the next page is asked for.
     */
    private Callback.Cancelable requestHandle;



    /**
     * Returns the shared fragment, creating a new one on the first call or after resetInstance or
     * onDestroy has cleared it.
     */
    public static MyReleaseFragment getInstance() {
        if (instance == null) {
            instance = new MyReleaseFragment();
        }
        return instance;
    }

    public static void  resetInstance(){
        instance=null;
    }

    /**
     * The page number is sent as text, e.g. pageIndex 3 becomes "3"; the reply is handled by
     * resultCallback.
     */
    private void loadPage() {
        requestHandle = ForumActionImpl.getInstance(getActivity()).loadMyReleases(""+pageIndex,UserSession.getInstance(getActivity()).getToken(), resultCallback);
    }

    @Override
    protected void loadData() {
        // When offline, only the no-network layout is shown; no request is made and the list is
        // left as it is.
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            // 没网，直接加载无网络状态
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            // The list is built only while releaseList is null (a failed first load sets it back
            // to null), so a later call only switches the no-network layout.
            if (visibleToUser && viewReady && releaseList == null) {
                emptyLayout.setVisibility(View.GONE);
                releaseList = new ArrayList<>();

                adapter = new MyReleaseAdapter(releaseList,getActivity());

                listView.setAdapter(adapter);
                listView.setState(LoadingFooter.LoadingState.Loading);
                loadPage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_reload) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the outstanding page request before the fragment is torn down.
        if (requestHandle != null) {
            requestHandle.cancel();
        }
        // Clears the shared reference only if it still points here, so a newer instance created
        // after resetInstance is kept.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts again at page 1 with no list, so the next loadData builds a fresh
        // adapter.
        pageIndex = 1;
        releaseList = null;
        emptyTitle.setText("还未发布过主题,");
        emptySubtitle.setText("快发表感兴趣的内容和小伙伴互动吧~");
        listView.setNoMoreStr("");
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores clicks on positions past the data, such as a footer row whose position
                // equals the list size.
                if (releaseList == null || position >= releaseList.size()) {
                    return;
                }
                // Opens the clicked release with target type 1, its topic id, forum id as text,
                // heat and digest values.
                ForumNavigator.getInstance(getActivity()).openTarget(1, "",releaseList.get(position).tid,releaseList.get(position).fid+"","",releaseList.get(position).heats,releaseList.get(position).digest, false);
            }
        });
    }

    private ActionCallback resultCallback = new ActionCallback(getActivity()) {
        @Override
        public void onResult(boolean success, int code, String response, String... args) {
            // The reply can arrive after the fragment has left its activity; in that case nothing
            // is touched.
            if (MyReleaseFragment.this.getActivity() == null) {
                return;
            }
            if (success) {
                ArrayList<MyRelease> list = ForumResponseParser.parseMyReleases(response,0);

                if (list != null && list.size() > 0) {
                    // Pages hold up to 20 items: a short page, e.g. 12 items, marks the end, while
                    // exactly 20 leaves the footer Idle below so another page can be requested.
                    if(list.size() < 20){
                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                        listView.showTheEnd();
                    }
                    emptyLayout.setVisibility(View.GONE);
                    pageIndex++;

                    // With no list yet, the parsed page becomes the backing list under a new
                    // adapter; otherwise its rows are appended and the existing adapter is
                    // notified.
                    if (releaseList == null) {
                        releaseList = list;
                        adapter = new MyReleaseAdapter(releaseList,getActivity());
                        listView.setAdapter(adapter);
                    } else {
                        releaseList.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    if (list.size() >= 20)
                        listView.setState(LoadingFooter.LoadingState.Idle);
                } else {// 没有更多数据
                    // An empty page shows the empty layout only when nothing is listed; with rows
                    // already shown it just marks the end.
                    if (releaseList == null || releaseList.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                        listView.setState(LoadingFooter.LoadingState.Idle);
                    } else {
                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                        listView.showTheEnd();
                    }
                }
            } else {
                // 网络错误，展示无网络状态
                if (releaseList == null || releaseList.size() == 0) {
                    // Nulling the list here lets the next loadData, e.g. from the reload button,
                    // rebuild and request again.
                    noNetLayout.setVisibility(View.VISIBLE);
                    releaseList = null;
                }
                listView.setState(LoadingFooter.LoadingState.TheEnd);
                Toast.makeText(getActivity(), "联网后可查看详细内容喔", Toast.LENGTH_SHORT).show();
            }
        }
    };


}

/*
 * Shows a paged list of entries fetched with getFavoriteList and the saved session token, and
 * parsed with mode 0, through one shared fragment object. loadData starts the first page only when
 * the page is visible, the view exists and items is still null. The list's load-next listener
 * fetches each later page through requestPage. resultCallback appends rows, advances page, and
 * chooses among the footer states, the empty-state layout and the no-network layout. Tapping a row
 * opens its post detail.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.MyRelease;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.ReleaseAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.xutils.common.Callback;

@AliasName("forum_my_release_page")
public class MyReleaseFragment extends ForumCenterListBaseFragment {

    /**
     * Reused by every getInstance call until clearInstance clears it, so items and adapter carry
     * over with the object.
     */
    private static MyReleaseFragment instance;

    /**
     * Page number for the next request: reset to 1 in onViewCreated and incremented only after a
     * non-empty response.
     */
    private int page;
    private ArrayList<MyRelease> items;
    private ReleaseAdapter adapter;

    /**
     * Latest request handle; onDestroy cancels it.
     */
    private Callback.Cancelable request;

    public static MyReleaseFragment getInstance() {
        if (instance == null) {
            instance = new MyReleaseFragment();
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        page = 1;
        tipTitle.setText("还未发布过主题,");
        tipSubtitle.setText("快发表感兴趣的内容和小伙伴互动吧~");
        listView.setNoMoreStr("");
        listView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {

            @Override
            public void onLoadNext() {
                requestPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects negative positions and any position past the loaded rows.
                if (items == null || position < 0 || position >= items.size()) {
                    return;
                }
                ForumNavigator.getInstance(getActivity()).openPostDetail(1, "", items.get(position).tid, items.get(position).fid + "", "", items.get(position).heats, items.get(position).digest, false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Receives each page response and ignores it if the fragment no longer has an activity.
     */
    private ApiCallback resultCallback = new ApiCallback(getActivity()) {

        @Override
        public void onResult(boolean success, int status, String data, String... apis) {

            if (getActivity() != null) {
                if (success) {
                    ArrayList<MyRelease> tmp = ForumJsonParser.parseMyReleases(data, 0);
                    if (tmp != null && tmp.size() > 0) {
                        // Fewer than a full page of 20 means there is nothing more to load
                        if (tmp.size() < 20) {
                            listView.setState(LoadingFooter.FooterState.TheEnd);
                            listView.hideFooter();
                        }
                        noneLayout.setVisibility(View.GONE);
                        // Example: 20 rows on page 1 move page to 2 and set the footer back to
                        // Idle; 5 rows on page 2 move page to 3 and end the list.
                        page++;
                        // Usually skipped, because loadData has already set items to an empty list
                        // shown by the adapter, so new rows are appended in place.
                        if (items == null) {
                            items = tmp;
                            adapter = new ReleaseAdapter(items, getActivity());
                            listView.setAdapter(adapter);
                        } else {
                            items.addAll(tmp);
                            adapter.notifyDataSetChanged();
                        }
                        if (tmp.size() >= 20)
                            listView.setState(LoadingFooter.FooterState.Idle);
                    } else {
                        // No rows and nothing shown: show the empty-state layout; no rows after
                        // earlier pages: just end the list.
                        if (items == null || items.size() == 0) {
                            noneLayout.setVisibility(View.VISIBLE);
                            listView.setState(LoadingFooter.FooterState.Idle);
                        } else {
                            listView.setState(LoadingFooter.FooterState.TheEnd);
                            listView.hideFooter();
                        }
                    }
                } else {
                    if (items == null || items.size() == 0) {
                        noNetLayout.setVisibility(View.VISIBLE);
                        // Nothing loaded yet, so a reload may run the first load again.
                        items = null;
                    }
                    // Every failure ends the footer, even when earlier pages remain on screen.
                    listView.setState(LoadingFooter.FooterState.TheEnd);
                    Toast.makeText(MyReleaseFragment.this.getActivity(), "联网后可查看详细内容喔", Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    private void requestPage() {
        // page goes out as a string; storing the handle replaces any earlier request's handle.
        request = ForumActionImpl.getInstance(getActivity()).getFavoriteList(page + "", ForumSession.getInstance(getActivity()).getSavedToken(), resultCallback);
    }

    @Override
    protected void loadData() {
        // Offline shows only the no-network layout, leaving the current list and items untouched.
        if (CommonHelper.NetworkType.OFFLINE.equals(CommonHelper.getNetworkType(getActivity()))) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            // Runs once per successful first load; after a failed first load, the callback's reset
            // of items to null opens it again.
            if (isVisibleToUser && viewCreated && items == null) {
                // Hides an empty-state layout left from an earlier empty response before the new
                // first request.
                noneLayout.setVisibility(View.GONE);
                items = new ArrayList<>();
                adapter = new ReleaseAdapter(items, getActivity());
                listView.setAdapter(adapter);
                // Shows the Loading footer while the first page is being requested.
                listView.setState(LoadingFooter.FooterState.Loading);
                requestPage();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the reload button acts; it retries through loadData's checks.
        if (v.getId() == R.id.bt_reload) {
            loadData();
        }
    }

    @Override
    public void onDestroy() {
        // Cancels the latest request, if any, before the fragment's own teardown.
        if (request != null) {
            request.cancel();
        }
        super.onDestroy();
    }
}

/*
 * Lists MyRelease entries for the session user, 20 per page, in an endless list whose views and
 * flags come from ForumCenterListBaseFragment. getInstance hands out one shared instance until
 * clearInstance drops it. loadData requests page 1 only when the tab is visible, the view is ready
 * and no list exists, and onLoadNext fetches the pages after that. A single callback handles every
 * page: it grows releases, switches between the empty, no-network and list views, and sets the
 * footer to Idle or TheEnd.
 */
package com.valvotro.ewtforum.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.adapter.MyReleaseAdapter;
import com.valvotro.ewtforum.entitys.MyRelease;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class MyParticipateInFragment extends ForumCenterListBaseFragment {


    /**
     * Next page to request. It is reset to 1 each time the view is created and advanced only after
     * a non-empty page arrives.
     */
    private int page;

    /**
     * Null means no load has started or the first load failed, and loadData checks this to decide
     * whether to request page 1.
     */
    private ArrayList<MyRelease> releases;

    private MyReleaseAdapter adapter;

    private Callback.Cancelable loadCall;

    /**
     * Shared by every page request, and a page shorter than 20 rows marks the end. Example: page 1
     * with 20 rows leaves page at 2 and the footer Idle, and page 2 with 7 rows appends them, sets
     * page to 3 and shows the TheEnd footer.
     */
    private ActionCallback resultListener = new ActionCallback(getActivity()) {

        @Override
        public void onResult(boolean success, int statusCode, String response, String... args) {
            if (getActivity() == null) {
                return;
            }
            // On failure, an empty list is replaced by the no-network layout and reset to null so
            // the reload button can start over; a list that already has rows keeps them.
            if (success){
                ArrayList<MyRelease> result = ForumResponseParser.parseMyReleases(response,1);

                if (result != null && result.size()>0){
                    if (result.size() < 20){
                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                        listView.showFooter();
                    }
                    emptyLayout.setVisibility(View.GONE);
                    page ++;
                    // Normally non-null here, because loadData creates the list before the first
                    // request; this branch builds the adapter when it does not.
                    if ( releases == null){
                        releases = result;
                        adapter = new MyReleaseAdapter(releases,getActivity());
                        listView.setAdapter(adapter);
                    }else {
                        releases.addAll(result);
                        adapter.notifyDataSetChanged();
                    }

                    if (result.size() >= 20)
                        listView.setState(LoadingFooter.LoadingState.Idle);

                }else if (releases == null || releases.size() == 0){
                    // An empty first page shows the empty layout, while an empty later page only
                    // ends the list.
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setState(LoadingFooter.LoadingState.Idle);
                } else {
                    listView.setState(LoadingFooter.LoadingState.TheEnd);
                    listView.showFooter();
                }
            } else {
                if (releases == null || releases.size()==0){
                    noNetLayout.setVisibility(View.VISIBLE);
                    releases = null;
                }
                listView.setState(LoadingFooter.LoadingState.TheEnd);
                Toast.makeText(getActivity(),"联网后可查看详细内容喔",Toast.LENGTH_SHORT).show();
            }
        }

    };

    /**
     * Shared across callers until clearInstance, after which the next getInstance builds a fresh
     * fragment with fresh state.
     */
    private static MyParticipateInFragment instance = null;



    public static MyParticipateInFragment getInstance(){
        if(instance == null) {
            instance = new MyParticipateInFragment();
        }
        return instance;
    }

    public static void clearInstance(){
        instance = null;
    }

    private void loadPage(){
        // page is read when the request is made, so a second call made before the previous reply
        // arrives sends the same page number again.
        loadCall = ForumActionImpl.getInstance(getActivity()).loadDigestPosts(""+ page, UserSession.getInstance(getActivity()).getUserId(), resultListener);
    }


    @Override
    protected void loadData() {
        if(NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))){
            noNetLayout.setVisibility(View.VISIBLE);
            return;
        }else {
            noNetLayout.setVisibility(View.GONE);
        }
        // The first page is requested only when both flags are set and no list exists yet (a
        // failed first load sets it back to null). Once releases exists, a reload tap here only
        // toggles the no-network layout.
        if (visibleToUser && viewReady && null == releases) {
            releases = new ArrayList<MyRelease>();
            adapter = new MyReleaseAdapter(releases,getActivity());
            listView.setAdapter(adapter);
            listView.setState(LoadingFooter.LoadingState.Loading);
            loadPage();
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
        if(loadCall != null) {
            loadCall.cancel();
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
        page = 1;
        listView.setNoMoreStr("");
        emptyTitle.setText("还未参与过任何主题,");
        emptySubtitle.setText("快和小伙伴互动起来吧~");
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadPage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The title and fifth argument are passed as empty strings and the last flag as
                // false, unlike LatestReplyFragment.
                if(releases != null && position < releases.size()) {
                    ForumNavigator.getInstance(getActivity()).openThread(1, "", releases.get(position).tid, "" + releases.get(position).fid, ""
                            , releases.get(position).heats, releases.get(position).digest,false);
                }
            }
        });

    }
}

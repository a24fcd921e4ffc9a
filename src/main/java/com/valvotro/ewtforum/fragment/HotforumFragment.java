/*
 * Shows a list of hot posts for the session user in a ListView. onViewCreated binds the views,
 * creates the hotPosts list and its PostListAdapter, then starts a load unless the device is
 * offline. onResume loads again, so each return to the screen refreshes the list. A load hides the
 * no-network view and shows the empty view as a loading placeholder. The callback then refills
 * hotPosts in place and notifies the adapter, and the pending request is kept in loadCall so
 * onDestroy can cancel it.
 */
package com.valvotro.ewtforum.fragment;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.PostListAdapter;
import com.valvotro.ewtforum.entitys.ForumHotPostEntity;
import com.valvotro.ewtforum.entitys.ForumHotPostListEntity;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.tools.TimeFormatter;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class HotforumFragment extends BaseFragment {

    /**
     * Holds only the latest request; a new load overwrites it, so onDestroy cancels just the most
     * recent one.
     */
    private Callback.Cancelable loadCall;

    private View emptyView;
    private LinearLayout noNetView;
    private Button       reloadButton;

    /**
     * Created once in onViewCreated and given to the adapter; each load clears and refills this
     * same list and then notifies the adapter.
     */
    private ArrayList<ForumHotPostEntity> hotPosts;

    private PostListAdapter adapter;

    /**
     * 重试
     */
    public void retry()
    {
        if(noNetView != null){
            noNetView.setVisibility(View.GONE);
        }
        if(emptyView != null){
            emptyView.setVisibility(View.VISIBLE);
        }
        loadHotPosts();
    }

    /**
     * 加载热帖
     */
    public void loadHotPosts() {
        if(noNetView != null){
            noNetView.setVisibility(View.GONE);
        }
        if(emptyView != null){
            emptyView.setVisibility(View.VISIBLE);
        }
        // The request goes out with the session user id, and the response is read as a hot post
        // list. emptyView stays visible until the callback runs, whatever the outcome.
        loadCall = ForumActionImpl.getInstance(getActivity()).loadProfile(UserSession.getInstance(getActivity()).getUserId(), new ActionCallback(getActivity()) {

            @Override
            public void onResult(boolean success, int statusCode, String response, String... args) {
                // Hidden on every result, success or not; the no-network view is not touched here.
                if (null != emptyView) {
                    emptyView.setVisibility(View.GONE);
                }

                if (statusCode == 200) {
                    ForumHotPostListEntity hotPostListEntity = ForumResponseParser.parseHotPostList(response);
                    // The list changes only when the HTTP status and the body's own code are both
                    // 200 and hotlist is non-null; otherwise the previous posts stay shown.
                    if (hotPostListEntity != null && hotPostListEntity.code == 200) {
                        if (hotPostListEntity.hotlist != null) {
                            hotPosts.clear();
                            hotPosts.addAll(hotPostListEntity.hotlist);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    public void loadIfOnline(){
        // Any state other than OFFLINE counts as online. When offline nothing is requested, and
        // initView has already shown the no-network view.
        if(!NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))){
            loadHotPosts();
        }
    }

    public void initView(View view)
    {
        listView = (ListView)view.findViewById(R.id.lv_hot_post);

        emptyView = view.findViewById(R.id.emptyView);
        noNetView = (LinearLayout) view.findViewById(R.id.view_no_net);
        reloadButton = (Button) view.findViewById(R.id.bt_reload);
        // Reload goes through retry, which resets the same views as loadHotPosts and then loads
        // without checking the network state.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                retry();
            }
        });
        if(NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))){
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    private View rootView;

    private ListView listView;



    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_forum_hot_post, container, false);
        return rootView;
    }

    @Override
    public void onDestroy() {
        if(loadCall != null){
            loadCall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        loadIfOnline();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        hotPosts = new ArrayList<>();
        adapter = new PostListAdapter(true, getActivity(), hotPosts, getScreenWidth());
        listView.setAdapter(adapter);
        loadIfOnline();
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if (hotPosts == null) {
                    return;
                }
                // The row id is cast to int and checked against the bounds of hotPosts, so an id
                // outside the list, or a null entry, does nothing.
                if ((int) id >= 0 && (int) id < hotPosts.size() && hotPosts.get((int) id) != null) {
                    TimeFormatter.openThread(getActivity(), hotPosts.get((int) id).tid);
                    SharedPreferences preferences = getActivity().getSharedPreferences("sectionpage", Activity.MODE_PRIVATE);
                    preferences.getString("" + hotPosts.get((int) id).fid, "");
                }
            }
        });
    }
}

/*
 * Shows the user's saved forum topics as a paged list, using one shared instance from getInstance.
 * loadData creates an empty list and adapter, then loadNextPage requests pageIndex. The shared
 * loadCallback appends each page and moves pageIndex forward. A long press stores the row in
 * selectedPosition and opens a confirm dialog; confirming sends toggleFavorite and drops that row
 * on success. DELETE_COLLECTION and ADD_COLLECTION events on the EventBus remove rows or reload
 * from page 1, so the list follows changes made elsewhere.
 */
package com.valvotro.ewt360.forum.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.ui.dialog.PromptDialog;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.ewt360.forum.ForumNavigator;
import com.valvotro.ewt360.forum.ForumSession;
import com.valvotro.ewt360.forum.R;
import com.valvotro.ewt360.forum.data.ForumJsonParser;
import com.valvotro.ewt360.forum.model.ForumCollection;
import com.valvotro.ewt360.forum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewt360.forum.view.adapter.CollectionAdapter2;
import com.valvotro.moses.annotation.AliasName;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;

@AliasName("forum_collection_page")
public class ForumCollectionFragment extends ForumCenterListBaseFragment {

    private CollectionAdapter2 adapter;
    /**
     * Null means nothing has loaded yet or the first load failed; loadData only starts loading
     * while it is null.
     */
    private ArrayList<ForumCollection> collections;
    private PromptDialog confirmDialog;
    /**
     * Set by the long-press listener and read by both the dialog's confirm handler and the delete
     * callback, so all three refer to one row.
     */
    private int selectedPosition;
    /**
     * Next page to request, starting at 1. Reset in onViewCreated and on ADD_COLLECTION, and
     * advanced only when a page returns items.
     */
    private int pageIndex;
    private Callback.Cancelable deleteRequest;
    private Callback.Cancelable loadRequest;
    /**
     * Shared instance handed out by getInstance; clearInstance drops it so the next call builds a
     * fresh fragment.
     */
    private static ForumCollectionFragment instance;

    /**
     * Private, so instances come only from getInstance; the ValidFragment lint warning for this
     * constructor is suppressed.
     */
    @SuppressLint("ValidFragment")
    private ForumCollectionFragment() {

    }

    public static void clearInstance() {
        instance = null;
    }

    public static ForumCollectionFragment getInstance() {
        if (instance == null) {
            instance = new ForumCollectionFragment();
        }

        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so both @Subscriber methods get events
        // for the fragment's whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Every newly created view starts again from the first page.
        pageIndex = 1;

        confirmDialog = new PromptDialog(getActivity(), "确定要取消收藏该主题吗？", new PromptDialog.ButtonClickListener() {
            @Override
            public void onRightClick() {
                confirmDialog.dismiss();
                // Uses the row stored by the long-press listener, and sends that row's favid, not
                // its index, to the server.
                removeFavorite(collections.get(selectedPosition).favid);
            }

            @Override
            public void onLeftClick() {
                confirmDialog.dismiss();
            }
        });

        tipTitle.setText("还未添加收藏,");
        tipSubtitle.setText("点击主题帖右上角按钮就能收藏喜欢的主题哟~");
        listView.setNoMoreStr("");
        listView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                loadNextPage();
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at positions past the loaded data, such as a footer row, are ignored.
                if (collections != null && position < collections.size())
                    ForumNavigator.getInstance( getActivity()).openPostDetail(1, "", collections.get(position).tid, "", "", 0, 0, false);
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view,
                                           int position, long id) {
                selectedPosition = position;
                confirmDialog.show();
                return true;
            }
        });
        // Called directly because an earlier setUserVisibleHint may have run before the views
        // existed and done nothing.
        loadData();
    }

    private void removeFavorite(int favid) {

        // Sends favid as text with the saved session token. On success the row is removed locally,
        // with no reload.
        deleteRequest = ForumActionImpl.getInstance(getActivity()).toggleFavorite(favid + "",
                ForumSession.getInstance(getActivity()).getSavedToken(), false, new ApiCallback(getActivity()) {
                    @Override
                    public void onResult(boolean success, int respCode, String respMessage, String... respExtras) {
                        Activity activity = getActivity();
                        // If the fragment has detached, the response is dropped, since the toasts
                        // need an activity.
                        if (activity == null)
                            return;
                        if (success) {
                            // Removes by index, so selectedPosition must still point at the same
                            // row when the response arrives.
                            collections.remove(selectedPosition);
                            adapter.notifyDataSetChanged();
                            Toast.makeText(getActivity(), "删除收藏成功", Toast.LENGTH_SHORT).show();

                        } else {
                            Toast.makeText(
                                    getActivity(),
                                    "删除收藏失败,请稍后重试",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void loadNextPage() {
        // The footer shows loading until loadCallback sets it to Idle or TheEnd.
        listView.setState(LoadingFooter.FooterState.Loading);
        // pageIndex is sent as text. Only a page that returns items advances it, so a failed
        // request tries the same page again.
        loadRequest = ForumActionImpl.getInstance(getActivity()).getPostList("" + pageIndex,
                ForumSession.getInstance(getActivity()).getSavedToken(), loadCallback);
    }

    @Override
    protected void loadData() {
        // noNetLayout is null until onCreateView runs, so an early call from setUserVisibleHint
        // does nothing.
        if (noNetLayout != null) {
            CommonHelper.NetworkType networkType = CommonHelper.getNetworkType(getActivity());
            if (CommonHelper.NetworkType.OFFLINE.equals(networkType)) {
                noNetLayout.setVisibility(View.VISIBLE);
            } else {
                noNetLayout.setVisibility(View.GONE);
                // collections == null means nothing has loaded yet (a failed first load sets it back
                // to null). Once it is set, later calls only toggle the offline layout.
                if (isVisibleToUser && viewCreated && collections == null) {
                    noneLayout.setVisibility(View.GONE);
                    collections = new ArrayList<>();
                    adapter = new CollectionAdapter2(collections, getActivity());
                    listView.setAdapter(adapter);
                    loadNextPage();
                }
            }
        }

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.bt_reload) {
            loadData();
        }
    }

    /**
     * One callback shared by every page request. It is built while the fields are set up, before
     * the fragment attaches, so onResult checks getActivity again itself.
     */
    private ApiCallback loadCallback = new ApiCallback(getActivity()) {

        @Override
        public void onResult(boolean success, int respCode, String respMessage, String... respExtras) {
            // After detaching, only the footer is reset.
            if (getActivity() == null) {
                listView.setState(LoadingFooter.FooterState.Idle);
                return;
            }

            if (success) {
                ArrayList<ForumCollection> forumCollections = ForumJsonParser.parseFavorites(respMessage);
                if (forumCollections != null && forumCollections.size() > 0) {
                    // A page of fewer than 20 items counts as the last one. With 12 items the
                    // footer becomes TheEnd and is hidden; with exactly 20 it becomes Idle at the
                    // check below, so scrolling asks for the next page.
                    if (forumCollections.size() < 20) {
                        listView.setState(LoadingFooter.FooterState.TheEnd);
                        listView.hideFooter();
                    }
                    ++pageIndex;
                    noneLayout.setVisibility(View.GONE);
                    // If no list exists yet, the parsed page becomes the list and gets a new
                    // adapter; otherwise its items are appended.
                    if (collections == null) {
                        collections = forumCollections;
                        adapter = new CollectionAdapter2(collections, getActivity());
                        listView.setAdapter(adapter);
                    } else {
                        collections.addAll(forumCollections);
                        adapter.notifyDataSetChanged();
                    }

                    if (forumCollections.size() >= 20)
                        listView.setState(LoadingFooter.FooterState.Idle);
                } else {
                    // An empty page with no rows at all shows the empty state; if rows exist, the
                    // list has reached its end.
                    if (collections == null || collections.size() == 0) {
                        noneLayout.setVisibility(View.VISIBLE);
                        listView.setState(LoadingFooter.FooterState.Idle);
                    } else {
                        listView.setState(LoadingFooter.FooterState.TheEnd);
                        listView.hideFooter();
                    }
                }
            } else {
                // On failure with nothing shown, collections goes back to null so the reload
                // button's loadData starts again with a fresh list.
                listView.setState(LoadingFooter.FooterState.TheEnd);
                if (collections == null || collections.size() == 0) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    collections = null;
                }
                Toast.makeText(getActivity(), "联网后可查看详细内容喔", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public void onDestroy() {

        // Pending requests are cancelled before the superclass teardown.
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }

        if (loadRequest != null) {
            loadRequest.cancel();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(tag = "DELETE_COLLECTION")
    public void deleteCollection(final int favid) {
        // Events are ignored until loadData has created the list and adapter.
        if (collections == null || adapter == null)
            return;
        // Removes every row whose favid matches, then shows the empty state if no rows remain.
        for (int i = 0; i < collections.size(); i++) {
            if (collections.get(i).favid == favid) {
                collections.remove(i);
            }
        }
        adapter.notifyDataSetChanged();
        if (collections.size() == 0) {
            noneLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * favid is not used: the list is cleared and reloaded from page 1.
     */
    @Subscriber(tag = "ADD_COLLECTION")
    public void addCollection(final int favid) {
        if (collections == null)
            return;
        collections.clear();
        pageIndex = 1;
        loadNextPage();
    }


}

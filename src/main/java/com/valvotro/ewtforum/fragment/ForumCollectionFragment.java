/*
 * Shows the user's favourite threads as a paged list. Opening a thread is a tap, and removing a
 * favourite is a long-press followed by a confirm dialog. One shared instance comes from
 * getInstance and is dropped by clearInstance. loadData checks the network, visibility and view
 * state, then loadPage asks ForumActionImpl for the current page. listCallback appends the parsed
 * ForumCollection rows and advances the page counter. Static removePosition and refreshOnResume
 * let another screen mark the last opened row as removed, and onResume drops that row.
 */
package com.valvotro.ewtforum.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.valvotro.ewt360.R;
import com.valvotro.ewt360.util.NetworkUtil;
import com.valvotro.ewt360.util.NetworkUtil.NetworkState;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewtforum.data.parser.ForumResponseParser;
import com.valvotro.ewtforum.adapter.CollectionAdapter;
import com.valvotro.ewtforum.helper.ForumNavigator;
import com.valvotro.ewtforum.helper.UserSession;
import com.valvotro.ewtforum.entitys.ForumCollection;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;
import com.valvotro.ewtforum.views.ConfirmDialog;

import java.util.ArrayList;

import org.xutils.common.Callback;

public class ForumCollectionFragment extends ForumCenterListBaseFragment {
    /**
     * Shared instance; the private constructor forces callers through getInstance.
     */
    private static ForumCollectionFragment instance;
    /**
     * Index of the last tapped row. It is static so onResume can still read it after returning
     * from the thread screen.
     */
    private static int removePosition;
    /**
     * Set from outside through setNeedRefresh; onResume reads it once and resets it.
     */
    private static boolean refreshOnResume;
    private ArrayList<ForumCollection> items;
    private CollectionAdapter adapter;
    private ConfirmDialog deleteDialog;
    /**
     * Row picked by the last long-press; both the confirm action and the delete callback use it.
     */
    private int selectedPosition;
    private Callback.Cancelable deleteRequest;
    private Callback.Cancelable loadRequest;
    /**
     * Next page number to request. It starts at 1 in onViewCreated and goes up by one for each
     * non-empty response.
     */
    private int page;

    /**
     * With true, the next onResume removes the row at removePosition.
     */
    public static void setNeedRefresh(boolean refresh) {
        ForumCollectionFragment.refreshOnResume = refresh;
    }

    public static void clearInstance() {
        if (instance != null) {
            instance = null;
        }
    }

    public static ForumCollectionFragment getInstance() {
        if (instance == null) {
            instance = new ForumCollectionFragment();
        }
        return instance;
    }

    /**
     * Sends the favourite id as a string with the flag false to setFavorite. On success it removes
     * the entry at selectedPosition and refreshes the adapter; otherwise it shows a retry toast.
     */
    private void deleteFavorite(int favId) {
        deleteRequest = ForumActionImpl.getInstance(getActivity()).setFavorite(favId + "", UserSession.getInstance(getActivity()).getToken(), false, new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean success, int code, String result, String... params) {
                // A null activity means the fragment is detached, so it returns before touching
                // views or showing a toast.
                if (getActivity() == null) return;
                if (success) {
                    items.remove(selectedPosition);
                    adapter.notifyDataSetChanged();
                    Toast.makeText(getActivity(), "删除收藏成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getActivity(), "删除收藏失败,请稍后重试", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Handles each page response, treating 20 items as a full page. A batch of 20 sets the footer
     * to Idle so scrolling fetches the next page; 7 items append and mark TheEnd. An empty batch
     * shows the empty layout if nothing is loaded, otherwise it marks the end. A failure also
     * marks the end.
     */
    private ActionCallback listCallback = new ActionCallback(getActivity()) {
        @Override
        public void onResult(boolean success, int code, String result, String... params) {
            if (getActivity() == null) return;
            if (success) {
                ArrayList<ForumCollection> itemNews = ForumResponseParser.parseCollections(result);
                if (itemNews != null && itemNews.size() > 0) {
                    if (itemNews.size() < 20) {
                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                        listView.finishLoading();
                    }
                    emptyLayout.setVisibility(View.GONE);
                    // Advances only when items arrived, so an empty or failed response leaves the
                    // next request on the same page.
                    page++;
                    // Builds a fresh adapter when no list exists; otherwise the new rows are
                    // appended to the list the adapter already holds.
                    if (items == null) {
                        items = itemNews;
                        adapter = new CollectionAdapter(items, getActivity());
                        listView.setAdapter(adapter);
                    } else {
                        items.addAll(itemNews);
                        adapter.notifyDataSetChanged();
                    }
                    if (itemNews.size() >= 20)
                        listView.setState(LoadingFooter.LoadingState.Idle);
                } else if (items == null || items.size()== 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                    listView.setState(LoadingFooter.LoadingState.Idle );
                } else {
                    listView.setState(LoadingFooter.LoadingState.TheEnd);
                    listView.finishLoading();
                }
            } else {
                listView.setState(LoadingFooter.LoadingState.TheEnd);
                if (items == null || items.size() == 0) {
                    noNetLayout.setVisibility(View.VISIBLE);
                    // Resetting to null lets the items == null check in loadData start a fresh
                    // first-page load when reload is pressed.
                    items = null;
                }
                Toast.makeText(getActivity(), "联网后可查看详细内容喔", Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * Requests the current page with the session token; listCallback handles the result, and the
     * handle is kept so onDestroy can cancel it.
     */
    private void loadPage() {
        loadRequest = ForumActionImpl.getInstance(getActivity()).loadRecommended(page + "", UserSession.getInstance(getActivity()).getToken(), listCallback);
    }

    /**
     * Private constructor for the shared instance; the lint check for fragments without a public
     * constructor is suppressed.
     */
    @SuppressLint("ValidFragment")
    private ForumCollectionFragment() {
    }

    @Override
    protected void loadData() {
        if (noNetLayout != null)
            if (NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
                noNetLayout.setVisibility(View.VISIBLE);
            } else {
                noNetLayout.setVisibility(View.GONE);
                if (visibleToUser && viewReady)//需要可见和准备就绪才加载数据
                {
                    // Loads only when no list exists yet. It installs an empty adapter, shows the
                    // Loading footer, then requests the current page.
                    if (items == null) {//已加载时，不重复加载
                        emptyLayout.setVisibility(View.GONE);
                        items = new ArrayList<>();
                        adapter = new CollectionAdapter(items, getActivity());
                        listView.setAdapter(adapter);
                        listView.setState(LoadingFooter.LoadingState.Loading);
                        loadPage();
                    }
                }
            }
    }

    @Override
    public void onClick(View v) {
        // The reload button reuses loadData, so it fetches again only while items is null, for
        // example after a failed first load.
        if (v.getId() == R.id.bt_reload) {//刷新
            loadData();
        }
    }


    @Override
    public void onDestroy() {
        // Pending requests are cancelled so their callbacks do not run after the fragment is
        // destroyed.
        if (deleteRequest != null) {
            deleteRequest.cancel();
        }
        if (loadRequest != null) {
            loadRequest.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // The flag is used once: it is cleared, the row at the last tapped position is removed,
        // and the empty layout is shown if no rows remain.
        if (ForumCollectionFragment.refreshOnResume) {
            ForumCollectionFragment.refreshOnResume = false;
            if (items != null) {
                items.remove(removePosition);
                adapter.notifyDataSetChanged();
                if (items.size() == 0) {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each new view starts again from page 1 and drops any pending removal request.
        page = 1;
        ForumCollectionFragment.refreshOnResume = false;
        deleteDialog = new ConfirmDialog(getActivity(), "确定要取消收藏该主题吗？", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                deleteDialog.dismiss();
                // Uses the favid of the long-pressed row.
                deleteFavorite(items.get(selectedPosition).favid);
            }

            @Override
            public void onCancel() {
                deleteDialog.dismiss();
            }
        });
        emptyTitle.setText("还未添加收藏,");
        emptySubtitle.setText("点击主题帖右上角按钮就能收藏喜欢的主题哟~");
        // Empty text for the end-of-list footer.
        listView.setNoMoreStr("");
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Called when the list scrolls to its end; it requests the page the counter now
                // points at.
                loadPage();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到主题帖
                if (items != null && position < items.size()) {
                    // Remembered so a later setNeedRefresh(true) removes this row in onResume.
                    removePosition = position;
                    // Opens the thread by its tid; the other arguments are passed as constants.
                    ForumNavigator.getInstance(getActivity()).openThread(1, "", items.get(position).tid, "", "", 0, 0, false);
                }
            }
        });
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                //删除收藏
                selectedPosition = position;
                deleteDialog.show();
                // Returning true consumes the long-press, so no tap is reported as well.
                return true;
            }
        });
        // First load attempt; it only goes ahead if the fragment is already visible and online.
        loadData();
    }
}

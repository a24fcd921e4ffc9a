/*
 * Shows the user's collected courses as a paged list, where each response is appended to
 * courseList, the single list backing one CourseListAdapter. checkNetworkAndLoad starts the first
 * load from onViewCreated or the reload button. The list view's load-next listener fetches later
 * pages through the same loadPage and loadCallback. A tap opens the course detail and marks
 * updated items read, and a long press asks for confirmation before the collection is cancelled
 * through deleteCallback. selectedPosition and needRefresh, which the "COLLECTION" event sets, let
 * onResume drop the selected row, and onDestroy cancels any of the three requests still pending.
 */
package com.valvotro.ewt360.ui.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.CourseItemEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.activity.UniversalActivity;
import com.valvotro.ewt360.ui.adapter.CourseListAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewtforum.views.ConfirmDialog;
import com.valvotro.ewtforum.views.LoadingDialogs;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

public class MyCollectionFragment extends BaseFragment {


    @ViewInject(R.id.listView)
    private AutoLoadListView collectionListView;

    @ViewInject(R.id.none_layout)
    private LinearLayout noneLayout;

    @ViewInject(R.id.textview1)
    private TextView tipTextView1;

    @ViewInject(R.id.textview2)
    private TextView tipTextView2;

    @ViewInject(R.id.view_no_net)
    private LinearLayout noNetLayout;

    /**
     * Holds every loaded page in order and is indexed directly by list-view positions. It is
     * created in onViewCreated, so it is null before then, which onResume checks.
     */
    private ArrayList<CourseItemEntity> courseList;

    private CourseListAdapter collectionAdapter;

    private ConfirmDialog confirmDialog;

    /**
     * Next page to request, starting at 1. loadCallback increments it only when a page comes back
     * with at least one item, so a failed or empty response makes the next load ask for the same
     * page again.
     */
    private int page = 1;

    /**
     * Index into courseList from the last tap or long press. onResume removes the row it points
     * to after a "COLLECTION" event; a delete removes the row of deletingItem.
     */
    private int selectedPosition;

    /**
     * Set by bufferLoaded when the "COLLECTION" event carries "0", and cleared by
     * removeCourseAndRefresh after onResume removes the row.
     */
    private boolean needRefresh = false;

    private Callback.Cancelable readCall;

    private Callback.Cancelable deleteCall;

    /**
     * The course captured when the delete is confirmed. deleteCallback finds it with indexOf
     * instead of using selectedPosition, because a later tap or long press can move
     * selectedPosition while the request is in flight.
     */
    private CourseItemEntity deletingItem;

    private Callback.Cancelable loadCall;

    /**
     * Keeps the request handle so onDestroy can cancel it; the result arrives in deleteCallback.
     */
    private void deleteCollection(String id) {
        deleteCall = MstApplication.getInstance().getVideoAction().cancelCollection(id, deleteCallback);
    }

    /**
     * It returns early once the fragment is detached, because both branches touch the activity. On
     * code 200 the row is removed only if deletingItem is still in the list (index -1 skips it);
     * any other code shows a failure toast and leaves the list unchanged.
     */
    ActionCallback deleteCallback = new ActionCallback(getActivity()) {
        @Override
        public void onResult(boolean success, int code, String message, String... params) {
            if (MyCollectionFragment.this.getActivity() == null)
                return;
            if (code == 200) {
                int index = courseList.indexOf(deletingItem);
                if (index >= 0) {
                    removeCourseAndRefresh(index);
                }
            } else {
                Toast.makeText(MyCollectionFragment.this.getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    private Dialog loadingDialog;

    /**
     * When offline, this only shows noNetLayout and starts no request. Otherwise it hides that
     * layout and shows loadingDialog, which loadCallback dismisses, then requests the current
     * page. loadingDialog must already exist, which is why onViewCreated calls this after creating
     * the dialogs.
     */
    private void checkNetworkAndLoad() {
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            noNetLayout.setVisibility(View.GONE);
            loadingDialog.show();
            loadPage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allvideo_list, container, false);
        x.view().inject(this, view);
        // Registered once per view creation and unregistered in onDestroy.
        EventBus.getDefault().register(this);
        return view;
    }


    /**
     * The last event before resume decides: any value other than "0" clears the flag again.
     * current must be non-null, because equals is called on it.
     */
    @Subscriber(tag = "COLLECTION")
    public void bufferLoaded(String current) {
        if (current.equals("0")) {
            needRefresh = true;
        } else {
            needRefresh = false;
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        int userGroupType = NetworkUtil.getUserGroupType(UserSession.getUserGroup(getActivity()));
        // Only user groups 1, 2 and 3 support collections
        if (!(userGroupType == 2
                || userGroupType == 1
                || userGroupType == 3)) {
            tipTextView1.setText("你当前所在的用户组");
            tipTextView2.setText("不支持收藏功能");
        }
        // Both dialogs are created before checkNetworkAndLoad runs, since it shows loadingDialog.
        loadingDialog = LoadingDialogs.create(getActivity(), "数据加载中...");
        confirmDialog = new ConfirmDialog(getActivity(), "确定要取消收藏该课程吗？", new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                // selectedPosition here is the one set by the long press that opened the dialog.
                deletingItem = courseList.get(selectedPosition);
                deleteCollection(deletingItem.id);
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        // Created before any listener or load can append to it or index into it.
        courseList = new ArrayList<>();
        collectionListView.setNoMoreStr("");
        collectionListView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadPage();
            }
        });
        collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
                CourseItemEntity item = (CourseItemEntity) parent.getItemAtPosition(position);
                // Items with courseAudit 0 only show a toast and are not opened. They can still be
                // removed through the long-press path.
                if (item.courseAudit == 0) {
                    Toast.makeText(getActivity(), "亲，该课程已下架，可长按取消收藏", Toast.LENGTH_SHORT).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putSerializable("item", item);
                UniversalActivity.launch(getActivity(), getString(R.string.subject_detail), DetailFragment.class.getName(), bundle);
                // The update flag is cleared and the row redrawn before the server call. The read
                // result is ignored, so the flag stays cleared locally even if that request fails.
                if (item.haveUpdate) {
                    item.haveUpdate = false;
                    collectionAdapter.notifyDataSetChanged();
                    readCall = MstApplication.getInstance().getVideoAction().markCollectionRead(item.id, new ActionCallback(getActivity()) {
                        @Override
                        public void onResult(boolean success, int code, String message, String... params) {
                        }
                    });
                }
            }
        });
        collectionListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;

                confirmDialog.show();
                // Returning true consumes the long press, so the item click listener does not also
                // open the course.
                return true;
            }
        });
        checkNetworkAndLoad();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Wired by xUtils to the no-network view's reload button; it reruns the network check and the
     * load of the current page.
     */
    @Event(value = R.id.bt_reload, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_reload:
                checkNetworkAndLoad();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (deleteCall != null && !deleteCall.isCancelled()) {
            deleteCall.cancel();
        }
        if (loadCall != null && !loadCall.isCancelled()) {
            loadCall.cancel();
        }
        if (readCall != null && !readCall.isCancelled()) {
            readCall.cancel();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Drop the selected course once a "COLLECTION" event has flagged it
        if (needRefresh && courseList != null) {
            // For example, after an event with "0" and selectedPosition 3, returning to this
            // screen removes row 3. removeCourseAndRefresh also resets needRefresh, so the row is
            // removed only once.
            removeCourseAndRefresh(selectedPosition);
        }
        super.onResume();
    }

    /**
     * Removes the row by index, redraws and clears needRefresh, and shows the empty view when the
     * last row is gone. It needs collectionAdapter to exist, which means at least one page has
     * loaded.
     */
    private void removeCourseAndRefresh(int position) {
        courseList.remove(position);
        collectionAdapter.notifyDataSetChanged();
        needRefresh = false;
        if (courseList.size() == 0) {
            showEmptyView();
        }
    }

    private void showEmptyView() {
        noneLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The page number is sent as text, for example page 2 becomes "2"; loadCall is kept for
     * onDestroy.
     */
    private void loadPage() {
        loadCall = MstApplication.getInstance().getVideoAction().getCollectionList(page + "", loadCallback);
    }

    /**
     * Every result dismisses the loading dialog and resets the footer to Idle. A page of fewer
     * than 20 items marks the end: 20 items advance page and allow another load, 7 items set
     * TheEnd. An empty or failed response shows the empty view only when nothing has been loaded
     * yet, so rows already shown stay visible.
     */
    private ActionCallback loadCallback = new ActionCallback(getActivity()) {
        @Override
        public void onResult(boolean success, int code, String msg, String... params) {
            loadingDialog.dismiss();
            collectionListView.setState(LoadingFooter.LoadingState.Idle);
            if (code == 200) {
                ArrayList<CourseItemEntity> list = CourseParser.parseCourseItems(MyCollectionFragment.this.getActivity(), msg);
                if (list != null && list.size() > 0) {
                    noneLayout.setVisibility(View.GONE);
                    page++;
                    if (list.size() < 20) {
                        collectionListView.setState(LoadingFooter.LoadingState.TheEnd);
                        collectionListView.notifyNoMore();
                    }
                    courseList.addAll(list);
                    // courseList accumulates every page. The adapter is built once per list view
                    // and notified for later pages.
                    if (collectionAdapter == null || collectionListView.getAdapter() == null) {
                        collectionAdapter = new CourseListAdapter(MyCollectionFragment.this.getActivity(), courseList);
                        collectionListView.setAdapter(collectionAdapter);
                    } else {
                        collectionAdapter.notifyDataSetChanged();
                    }
                } else if (courseList.isEmpty()) {
                    showEmptyView();
                }
            } else if (courseList.isEmpty()) {
                showEmptyView();
            }
        }
    };

}

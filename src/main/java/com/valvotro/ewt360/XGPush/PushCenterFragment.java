package com.valvotro.ewt360.XGPush;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.response.UpDatePushCenterReadedNum;
import com.valvotro.ewt360.entity.PushCenterEntity;
import com.valvotro.ewt360.entity.PushCenterItemEntity;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.session.UserSession;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * Shows push messages sorted by channel, with pull-to-refresh and a no-network view. Unread counts
 * are adjusted through event bus tags.
 */
public class PushCenterFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    @ViewInject(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefresh;

    @ViewInject(R.id.listView)
    ListView listView;

    @ViewInject(R.id.ll_message_empty)
    View emptyView;

    @ViewInject(R.id.view_no_net)
    LinearLayout noNetView;

    //按钮-重新加载
    @ViewInject(R.id.bt_reload)
    Button reloadButton;

    /**
     * Created in onCreate and shown at the start of every load, so it must exist before
     * loadPushList runs.
     */
    Dialog loadingDialog2;

    private PushCenterAdapter adapter;
    /**
     * Passed to the adapter in onViewCreated. Loads clear and refill this same list and never
     * replace it.
     */
    private ArrayList<PushCenterItemEntity> pushItems = new ArrayList<>();

    private void setupNetworkView() {
        //取消点亮通知栏的红圈
        XGPushManager.cancelAllNotifaction(getActivity());
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The network state is checked again on each click, so the reload only runs when
                // not offline.
                if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
                    noNetView.setVisibility(View.VISIBLE);
                } else {
                    if (noNetView != null)
                        noNetView.setVisibility(View.GONE);
                    // 初始化网站数据
                    loadPushList();
                }
            }
        });

        // This check can only show the no-network view. Being online here leaves its visibility
        // unchanged.
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            noNetView.setVisibility(View.VISIBLE);
        }
    }

    private void loadPushList() {
        loadingDialog2.show();
        // First called from onCreate, but the callback uses views and the adapter that
        // onViewCreated sets up.
        accountAction.queryPushList(UserSession.getUserId(getActivity()), 2, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int commandId, String response, String... args) {
                // The list is cleared before the attached check, so a detached fragment still
                // loses its old items.
                pushItems.clear();
                if (getActivity() != null) {
                    loadingDialog2.dismiss();
                    // Only commandId 200 is parsed. Any other value leaves the list empty and only
                    // notifies the adapter.
                    if (commandId == 200) {
                        PushCenterEntity entity = JsonUtils.fromJson(response, PushCenterEntity.class);
                        if (entity != null && entity.list != null && entity.list.size() > 0) {
                            emptyView.setVisibility(View.GONE);
                            pushItems.addAll(entity.list);
                            // Orders items by ascending Channel before display.
                            Collections.sort(pushItems, new ChannelComparator());
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        swipeRefresh.setRefreshing(false);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Only items whose Channel equals readedNum.type change and are summed. That sum is posted
     * under ALL_PUSH_NEW_NUM.
     */
    @Subscriber(tag = "E_CLASS_READED_NUM")
    public void eClassReadNum(UpDatePushCenterReadedNum readedNum) {
        int allNewNum = 0;
        for (PushCenterItemEntity itemEntity : pushItems) {
            if (itemEntity.Channel == readedNum.type) {
                // Channel 4 is reset to zero. Other channels subtract the read count, e.g.
                // NewCount 5 minus readedNum 2 gives 3.
                if (itemEntity.Channel == 4) {
                    itemEntity.NewCount = 0;
                } else {
                    itemEntity.NewCount = itemEntity.NewCount - readedNum.readedNum;
                }
                allNewNum += itemEntity.NewCount;
            }
        }
        adapter.notifyDataSetChanged();
        EventBus.getDefault().post(allNewNum, "ALL_PUSH_NEW_NUM");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here is paired with unregister in onDestroy. Keep both in matching
        // lifecycle methods.
        EventBus.getDefault().register(this);
        loadingDialog2 = com.valvotro.ewtforum.views.LoadingDialogs.create(getActivity(), "数据加载中...");
        loadPushList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_push_center, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh() {
        // The list empties at once. The load callback clears it again before refilling.
        pushItems.clear();
        loadPushList();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Injection must come first because setupNetworkView and the adapter setup use the
        // injected views.
        x.view().inject(this, view);
        setupNetworkView();
        adapter = new PushCenterAdapter(getActivity(), pushItems);
        listView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
    }

    /**
     * Compares only Channel, putting lower channels first.
     */
    class ChannelComparator implements Comparator {
        @Override
        public int compare(Object p1, Object p2) {
            PushCenterItemEntity o1 = (PushCenterItemEntity) p1;
            PushCenterItemEntity o2 = (PushCenterItemEntity) p2;
            return o1.Channel < o2.Channel ? -1 : 1;
        }
    }
}

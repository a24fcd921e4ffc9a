/*
 * Shows the current user's feedback records in an auto-loading list. When there are no records, a
 * placeholder header is shown; when the device is offline, a reload view is shown. onViewCreated
 * calls loadData, which either builds the offline adapter or calls fetchAdvices. The request
 * callback parses the response, swaps in a fresh adapter and posts a list_refresh event.
 * getInstance hands out one shared instance, and onDestroy clears it, cancels any pending request
 * and unregisters from EventBus.
 */
package com.valvotro.ewt360.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.b.UserSession;
import com.valvotro.ewt360.personalcenter.model.AdviceMsgEntity;
import com.valvotro.ewt360.parser.CourseParser;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.ui.adapter.AdviceListAdapter;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 反馈列表
 */
public class FeedBackListFragment extends BaseFragment {
    /**
     * Cached by getInstance. onDestroy clears it only if it still points to this fragment, so a
     * newer instance is not dropped.
     */
    private static FeedBackListFragment instance;
    @ViewInject(R.id.id_stickynavlayout_innerscrollview)
    private AutoLoadListView listView;
    private AdviceListAdapter adapter;
    private View emptyView;
    private View noNetView;
    ArrayList<AdviceMsgEntity> adviceList;
    /**
     * Handle of the in-flight list request, kept so that onDestroy can cancel it.
     */
    private Callback.Cancelable requestTask;
    @ViewInject(R.id.img_float)
    private ImageView floatImage;
    public static FeedBackListFragment getInstance() {
        if (instance == null)
            instance = new FeedBackListFragment();
        return instance;
    }

    private void loadData() {
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(getActivity()))) {
            // Offline: no request is made, and the adapter is built with a null list and noNetView
            // instead of records.
            listView.setAdapter(new AdviceListAdapter(getActivity(), null, noNetView));
        } else {
            noNetView.setVisibility(View.GONE);
            fetchAdvices();

        }
    }

    /**
     * 获取列表反馈记录
     */
    public void fetchAdvices() {
        // The footer shows loading until the callback sets it to TheEnd, which happens whether or
        // not the request succeeded.
        listView.setState(LoadingFooter.LoadingState.Loading);
        requestTask = ApiRequests.getAdviceList(new ActionCallback(getActivity()) {
            @Override
            public void onResult(boolean isSuccess, int resultcode, String resultdata, String... args) {
                // The response can arrive after the fragment has left its activity. Without this
                // return, the steps below would run with a null context.
                if (null == getActivity()) {
                    return;
                }
                listView.setState(LoadingFooter.LoadingState.TheEnd);
                listView.completeLoading();
                if (isSuccess) {
                    // The raw response text is stored under the user id followed by ADVICE_NUMBER,
                    // so each user keeps a separate copy; for example, user 42 writes key
                    // 42ADVICE_NUMBER.
                    PrefUtils.putValue(getActivity(), UserSession.getUserId(getActivity()) + "ADVICE_NUMBER", resultdata);
                    // 处理数据
                    adviceList = CourseParser.parseAdviceList(resultdata);
                    // A null parse result and an empty list both fall through to the empty-list
                    // branch.
                    if (adviceList != null && adviceList.size() > 0) {
                        listView.removeHeaderView(emptyView);
                        adapter = new AdviceListAdapter(getActivity(), adviceList, noNetView);
                        listView.setAdapter(adapter);
                    } else {
                        adapter = new AdviceListAdapter(getActivity(), new ArrayList<AdviceMsgEntity>(), noNetView);
                        // The header count check keeps emptyView from being added twice when the
                        // list is reloaded and is still empty.
                        if (listView.getHeaderViewsCount() == 0) {
                            listView.addHeaderView(emptyView);
                        }
                        listView.setAdapter(adapter);
                    }
                    // Posted after every successful load, whether empty or not. A failed request
                    // posts nothing.
                    EventBus.getDefault().post("", "list_refresh");
                }
            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the host window gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        EventBus.getDefault().register(this);
        EventBus.getDefault().post("", "EVENTTAG");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View contentView = inflater.inflate(R.layout.fm_comment_list, container, false);
        // Inflated without a parent because these views serve as a list header and as the
        // adapter's offline view, not as part of the layout.
        emptyView = inflater.inflate(R.layout.feedback_none, null);
        noNetView = inflater.inflate(R.layout.no_net, null);
        Button btReload = (Button) noNetView.findViewById(R.id.bt_reload);
        btReload.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                loadData();
            }
        });
        // Fills the @ViewInject fields. floatImage and listView stay null until this runs, so the
        // next line depends on it.
        x.view().inject(this, contentView);
        floatImage.setVisibility(View.GONE);
        return contentView;
    }

    @Override
    public void onDestroy() {
        if (requestTask != null && !requestTask.isCancelled()) {
            requestTask.cancel();
        }
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setNoMoreStr("");
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                // Reaching the bottom only marks the footer as finished; no further page is ever
                // requested.
                listView.setState(LoadingFooter.LoadingState.TheEnd);
            }
        });

        listView.setState(LoadingFooter.LoadingState.Idle);
        loadData();
    }

    /**
     * Does nothing until a successful load has set adapter; the adapter built in the offline
     * branch is never stored in this field.
     */
    public void refreshAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}

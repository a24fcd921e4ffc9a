package com.valvotro.ewt360.messagecenter.view.fragment;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.valvotro.commom.base.BasePresenterFragment;
import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.DateFormatUtils;
import com.valvotro.ewt360.messagecenter.model.PushCenterEntity;
import com.valvotro.ewt360.messagecenter.model.PushCenterItemEntity;
import com.valvotro.ewt360.messagecenter.presenter.PushCenterPresenter;
import com.valvotro.ewt360.messagecenter.push2.PushCenterContract;
import com.valvotro.ewt360.messagecenter.view.activity.MessageCenterCommentActivity;
import com.valvotro.ewt360.messagecenter.view.activity.PushDetailListActivity;
import com.valvotro.ewt360.msgcenter.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center's channels (followed updates, system notices, comments, recommendations,
 * likes) with their newest message and unread count. The comments channel opens the comment list,
 * every other channel its message list.
 */
public class NewPushCenterFragment extends BasePresenterFragment<PushCenterPresenter>
        implements PushCenterContract.PushCenterView, SwipeRefreshLayout.OnRefreshListener {

    /** Channel of the replies to the user's comments. */
    static final int CHANNEL_COMMENT = 3;

    private ProgressLayout progressLayout;
    private SwipeRefreshLayout swipeRefresh;
    private ChannelAdapter adapter;

    @Override
    protected void initPresenter() {
        mPresenter = new PushCenterPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.messagecenter_fragment_push_center;
    }

    @Override
    protected void initEventAndData() {
        progressLayout = (ProgressLayout) mView.findViewById(R.id.push_center_progress);
        swipeRefresh = (SwipeRefreshLayout) mView.findViewById(R.id.swipe_refresh);
        ListView listView = (ListView) mView.findViewById(R.id.push_center_list);
        adapter = new ChannelAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openChannel(adapter.getItem(position));
            }
        });
        swipeRefresh.setOnRefreshListener(this);
        progressLayout.showLoading();
        mPresenter.loadPushCenter();
    }

    @Override
    public void onRefresh() {
        mPresenter.loadPushCenter();
    }

    @Override
    public void showPushCenter(PushCenterEntity entity) {
        swipeRefresh.setRefreshing(false);
        adapter.setItems(entity != null ? entity.list : null);
        if (adapter.getCount() == 0) {
            progressLayout.showErrorWithImage(null, R.mipmap.search_no_icon, getString(R.string.msgcenter_empty), false);
        } else {
            progressLayout.showContent();
        }
    }

    @Override
    public void showError(int code, String msg) {
        swipeRefresh.setRefreshing(false);
        progressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressLayout.showLoading();
                mPresenter.loadPushCenter();
            }
        });
    }

    @Override
    public void showLoading(String msg) {
        progressLayout.showLoading();
    }

    void openChannel(PushCenterItemEntity item) {
        item.newCount = 0;
        item.isRed = false;
        adapter.notifyDataSetChanged();
        if (item.channel == CHANNEL_COMMENT) {
            startActivity(new Intent(getActivity(), MessageCenterCommentActivity.class));
        } else {
            PushDetailListActivity.start(getActivity(), channelName(item.channel), item.channel);
        }
    }

    String channelName(int channel) {
        String[] names = getResources().getStringArray(R.array.msgcenter_channel_names);
        return channel >= 0 && channel < names.length ? names[channel] : "";
    }

    private class ChannelAdapter extends BaseAdapter {
        private final List<PushCenterItemEntity> items = new ArrayList<>();

        void setItems(List<PushCenterItemEntity> list) {
            items.clear();
            if (list != null) {
                items.addAll(list);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public PushCenterItemEntity getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.messagecenter_push_center_item, parent, false);
            }
            PushCenterItemEntity item = getItem(position);
            ((TextView) convertView.findViewById(R.id.push_center_item_title)).setText(channelName(item.channel));
            ((TextView) convertView.findViewById(R.id.push_center_item_content)).setText(item.lastContent);
            ((TextView) convertView.findViewById(R.id.push_center_item_time)).setText(item.lastTime > 0
                    ? DateFormatUtils.formatRelativeTime(getActivity(), item.lastTime,
                    (System.currentTimeMillis() + NetworkInfo2.startTime) / 1000L) : "");
            TextView count = (TextView) convertView.findViewById(R.id.push_center_item_count);
            count.setVisibility(item.newCount > 0 || item.isRed ? View.VISIBLE : View.GONE);
            count.setText(item.newCount > 0 ? String.valueOf(item.newCount) : "");
            return convertView;
        }
    }
}

/*
 * Shows a paged list of live sessions, with pull-to-refresh and loading as the list scrolls.
 * onCreate binds the views, takes the ApiRequester from the application and loads page 1. Reaching
 * the list's end asks for the next page, and a pull starts again from page 1. Each loadPage call
 * requests 20 items. On a 200 result it merges them into the single liveListEntity list behind the
 * adapter, then sets the list footer to the end state or back to idle.
 */
package com.valvotro.ewt360.eroom.view.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.reflect.TypeToken;
import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.MstApplication;
import com.valvotro.commom.base.BaseActivity;
import com.valvotro.commom.protocol.action.ApiRequester;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.ewt360.eroom.R;
import com.valvotro.ewt360.eroom.R2;
import com.valvotro.ewt360.eroom.model.LiveListEntity;
import com.valvotro.ewt360.eroom.tools.ResponseCallback;
import com.valvotro.ewt360.eroom.view.adapter.LiveListAdapter;
import com.valvotro.moses.annotation.AliasName;

import java.lang.reflect.Type;

/**
 * Description：直播列表页面
 */
@AliasName("eroom_live_list_page")
public class LiveListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    //-------------------------------------ButterKnife绑定控件------------------------------------//
    @BindView(R2.id.back)
    TextView back;
    @BindView(R2.id.title)
    TextView title;
    @BindView(R2.id.activity_live_listview)
    AutoLoadListView mListView;
    @BindView(R2.id.activity_live_srlayout)
    SwipeRefreshLayout mSwipeRefresh;

    LiveListAdapter adapter;
    /**
     * Holds every loaded page. It is cleared only when page 1 returns, so a refresh replaces the
     * content while later pages append to it.
     */
    LiveListEntity liveListEntity = new LiveListEntity();

    /**
     * Number of the page most recently requested. The load-next listener pre-increments it and
     * refresh resets it to 1.
     */
    int page = 1;
    @OnClick(R2.id.back)
    void onClick() {
        finish();
    }

    ApiRequester listRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.eroom_activity_live_list);
        // Binding has to come before loadInitialData, because initViews uses the bound title, list
        // and refresh views.
        ButterKnife.bind(this);

        listRequest = MstApplication.getInstance().getLiveAction();
        loadInitialData();
    }

    private void loadInitialData() {
        initViews();
        page = 1;
        loadPage(page);
    }

    private void initViews() {
        title.setText(R.string.all_live);
        mListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                loadPage(++page);
            }
        });
        mListView.setNoMoreStr("暂无更多直播");
        mSwipeRefresh.setOnRefreshListener(this);
    }

    /**
     * 加载对应 ${pageNum} 页面数据
     */
    private void loadPage(final int pageNum) {
        // The anonymous TypeToken subclass keeps the generic argument that erasure would drop, so
        // the callback gets the full ForumBaseResponse<LiveListEntity> type.
        Type mType = new TypeToken<ForumBaseResponse<LiveListEntity>>() {
        }.getType();

        listRequest.requestPaged(pageNum, 20, new ResponseCallback<LiveListEntity>(mType) {

            @Override
            public void onResult(int code, String msg, LiveListEntity result) {
                // A response with any other code falls through and leaves both the list and the
                // footer unchanged.
                if (code == 200) {
                    if (pageNum == 1) {
                        liveListEntity.list.clear();
                    }
                    liveListEntity.list.addAll(result.list);
                    // The adapter is built once, from the shared list, on the first successful
                    // response. Later responses change that list and only notify the adapter.
                    if (adapter == null) {
                        adapter = new LiveListAdapter(liveListEntity.list,LiveListActivity.this);
                        mListView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }

                    // With totalcount 45 and 20 per page, the sizes go 20, 40, 45. Only after the
                    // third page does the footer reach TheEnd.
                    if (liveListEntity.list.size() == result.totalcount) {
                        mListView.setState(LoadingFooter.FooterState.TheEnd);
                    } else {
                        mListView.setState(LoadingFooter.FooterState.Idle);
                    }
                }
            }

            @Override
            public void onFail(int httpCode, String httpErrMsg, boolean fromCache) {
                Toast.makeText(LiveListActivity.this, httpErrMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultError(int errorCode, String errorMsg) {
                Toast.makeText(LiveListActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onFinished() {
                // Only page 1 loads come from start-up or a pull, so only they stop the refresh
                // spinner; next-page loads leave it alone.
                if (pageNum == 1) {
                    mSwipeRefresh.setRefreshing(false);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadPage(page);
    }
}

/*
 * Shows a paged list of messages for one channel. start puts the title and channel into the launch
 * intent, and initEventAndData hands off to loadData. loadData reads those extras, shows the
 * loading state, requests page 1 and wires the list's load-next callback to request later pages.
 * Each page arrives through showEClassRoomList, which tags every entry with an adapter view type
 * chosen by channel, appends it to the list the adapter shares and sets the footer state from the
 * running count. extres and getExtras both report a page_branch tag derived from the same channel.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.AutoLoadListView;
import com.valvotro.commom.ui.widget.LoadingFooter;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.messagecenter.presenter.ClassRoomPresenter;
import com.valvotro.ewt360.messagecenter.mvp.contract.EClassRoomListContract;
import com.valvotro.ewt360.messagecenter.model.EClassRoomEntity;
import com.valvotro.ewt360.messagecenter.model.EClassRoomItemEntity;
import com.valvotro.ewt360.messagecenter.view.adapter.PushDetailListAdapter;
import com.valvotro.moses.ExtraProvider;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@AliasName("messagecenter_allmessage_page")
public class PushDetailListActivity extends BasePresenterActivity<ClassRoomPresenter> implements EClassRoomListContract.EClassRoomListView, ExtraProvider {

    @BindView(R.id.title)
    TextView mTitleTextView;

    @BindView(R.id.pl_e_class_room)
    ProgressLayout mProgressLayout;

    @BindView(R.id.e_class_room)
    AutoLoadListView mAutoLoadListView;
    /**
     * Created in loadData over the items list, so refreshing it after an append is enough to show
     * new rows.
     */
    private PushDetailListAdapter adapter;
    @BindView(R.id.class_room)
    View mView;
    /**
     * One-based number of the most recently requested page: reset to 1 in loadData, incremented by
     * each load-next, and requested again unchanged by the showError retry.
     */
    private int page = 1;

    /**
     * Entries from every page received so far, in arrival order; it is never replaced, because the
     * adapter holds this same instance.
     */
    private ArrayList<EClassRoomItemEntity> items = new ArrayList<>();
    /**
     * Read from the "channel" extra, defaulting to 0; only 1, 2, 4 and 5 match a case in the
     * switches below, so any other value gets no item type change and no page_branch tag.
     */
    int channel;

    /**
     * Launch helper; loadData reads these extras back under the keys "title" and "channel".
     */
    public static void start(Context context, String title, int channel) {
        Intent intent = new Intent(context, PushDetailListActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("channel", channel);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.msgcenter.R.layout.fragment_e_class_room;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ClassRoomPresenter();
    }

    @Override
    protected void initEventAndData() {
       loadData();
    }
    /**
     * Must run after the views are bound, since it writes to the title, progress layout and list;
     * it also resets paging and installs a fresh adapter.
     */
    public void loadData() {
        Intent intent = getIntent();
        if (intent != null) {
            mTitleTextView.setText(intent.getStringExtra("title"));
            channel = intent.getIntExtra("channel", 0);
        }
        switch (channel) {
            case 1:
                value="ITEM_ATTENTION_NEW";
                break;
            case 5:
                value="PRAISE";
                // Only channel 5 also turns the progress layout's background white.
                mProgressLayout.setBackgroundResource(com.valvotro.ewt360.msgcenter.R.color.white);
                break;
            case 2:
                value="SYSTEM_NOTICE";
                break;
            case 4:
                value="ITEM_HOT_RECOMMEND";
                break;
        }
        showLoading(null);
        // Resetting before the request ensures the first response is treated as page 1, which
        // decides whether the footer is removed.
        page = 1;
        mPresenter.loadClassRoom(page, channel);
        // Empty text keeps the footer blank once the end is reached.
        mAutoLoadListView.setNoMoreStr("");
        mAutoLoadListView.setOnLoadNextListener(new AutoLoadListView.LoadNextListener() {
            @Override
            public void onLoadNext() {
                // Advances before the request, so page always names the page most recently asked
                // for.
                page++;
                mPresenter.loadClassRoom(page,channel);
            }
        });
        adapter=new PushDetailListAdapter(this,items);
        mAutoLoadListView.setAdapter(adapter);
    }

    @Override
    public void showLoading(String message) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String message) {
        // The retry click requests the current page again instead of restarting from page 1.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadClassRoom(page, channel);
            }
        });
    }

    @Override
    public void showEClassRoomList(EClassRoomEntity entity) {
        // A null entity, a null list or an empty list appends nothing, but the content view is
        // still shown and the adapter refreshed below.
        if (entity != null && entity.list != null && entity.list.size() > 0) {
            // item type for the adapter depends on the channel
            for(EClassRoomItemEntity item:entity.list){
                // Maps the channel to an adapter view type: 1 becomes 0, 4 becomes 1, 2 becomes 2
                // and 5 becomes 3; for any other channel item.type keeps its received value.
                switch (channel) {
                    case 1:
                        item.type=0;
                        break;
                    case 4:
                        item.type=1;
                        break;
                    case 2:
                        item.type=2;
                        break;
                    case 5:
                        item.type=3;
                        break;
                }
            }
            items.addAll(entity.list);
            // Compares the accumulated count with the server total; for example, with recordCount
            // 25 and 20 rows after page 1, 20 < 25 gives Idle so the next scroll loads page 2, and
            // after 5 more rows 25 is not below 25, so the state becomes TheEnd.
            if(items.size()<entity.recordCount){
                mAutoLoadListView.setState(LoadingFooter.FooterState.Idle);
            }else{
                mAutoLoadListView.setState(LoadingFooter.FooterState.TheEnd);
                // When the first page already holds every record, the footer is removed entirely
                // rather than left showing the end state.
                if(page==1){
                    mAutoLoadListView.removeFooter();
                    mAutoLoadListView.invalidate();
                }
            }
        }

        mProgressLayout.showContent();
        adapter.notifyDataSetChanged();
    }


    @Override
    public JSONObject extres() {
        JSONObject object=new JSONObject();
        try {
            switch (channel) {
                case 1:
                    object.put("page_branch","followlist");
                    break;
                case 5:
                    object.put("page_branch","uplist");
                    break;
                case 2:
                    object.put("page_branch","syslist");
                    break;
                case 4:
                    object.put("page_branch","hotlist");
                    break;
            }
        } catch (JSONException e) {
            // A JSONException is only logged; whatever the object already holds is still returned.
            Logger.e(e);
        }
        return object;
    }

    @Override
    public HashMap<String, Object> getExtras() {
        HashMap<String ,Object > map=new HashMap<>();
        switch (channel) {
            case 1:
                map.put("page_branch", "followlist");
                break;
            case 5:
                map.put("page_branch", "uplist");
                break;
            case 2:
                map.put("page_branch", "syslist");
                break;
            case 4:
                map.put("page_branch", "hotlist");
                break;
        }
        return map;
    }
}

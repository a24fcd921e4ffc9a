/*
 * Shows a paged list of class messages for the channel given in the "Channel" argument. Each page
 * is fetched with accountAction.queryByPage and appended to items, the list the adapter displays.
 * The footer state is set from RecordCount. The fragment is on EventBus from onCreate to
 * onDestroy. An E_CLASS_READED event marks matching items read on the server and locally, then
 * posts the count back on E_CLASS_READED_NUM.
 */
package com.valvotro.ewt360.XGPush;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valvotro.base.BaseFragment;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.response.UpDatePushCenterReadedNum;
import com.valvotro.ewt360.entity.EClassRoomEntity;
import com.valvotro.ewt360.entity.EClassRoomItemEntity;
import com.valvotro.ewt360.protocol.action.ActionCallback2;
import com.valvotro.ewt360.user.UserSession;
import com.valvotro.ewt360.utils.JsonUtils;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 即时通讯，班级信封讲评
 */

public class EClassRoomFragment extends BaseFragment {

    @ViewInject(R.id.e_class_room)
    AutoLoadListView listView;
    @ViewInject(R.id.class_room)
    View classRoomView;
    private EClassRoomAdapter adapter;

    /**
     * Page numbers start at 1; the load-next listener increments this before each later request.
     */
    private int page = 1;

    Integer channel;


    private ArrayList<EClassRoomItemEntity> items = new ArrayList<EClassRoomItemEntity>();
    /**
     * Holds the Id of the last item in the most recently received non-empty page.
     */
    int lastId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_e_class_room, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        x.view().inject(this, view);

        // Without arguments there is no channel to query, so the host activity is closed.
        if (getArguments() == null) {
            getActivity().finish();
            return;
        }

        channel = getArguments().getInt("Channel");
        loadPage(page);
        listView.setNoMoreStr("");
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                page++;
                loadPage(page);
            }
        });
        adapter = new EClassRoomAdapter(getActivity(), items);
        listView.setAdapter(adapter);
    }

    private void loadPage(final int cpage) {

        accountAction.queryByPage(UserSession.getUserId(getActivity()), 2, cpage, channel, 0, 0, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean success, int resultCode, String response, String... params) {
                // The response can arrive after the fragment is detached; returning avoids calling
                // getResources or updating views with no activity.
                if (getActivity() == null) {
                    return;
                }
                if (resultCode == 200) {
                    EClassRoomEntity entity = JsonUtils.parse(response, EClassRoomEntity.class);
                    if (entity != null && entity.list != null && entity.list.size() > 0) {
                        for (EClassRoomItemEntity item : entity.list) {
                            // Each item is tagged with this fragment's channel before it reaches
                            // the adapter.
                            item.setChannel(channel);
                            lastId = item.Id;
                        }
                        if (channel == 4) {
                            Drawable drawable = getResources().getDrawable(R.color.main_background);
                            classRoomView.setBackgroundDrawable(drawable);
                        }
                        items.addAll(entity.list);
                        // RecordCount is the server's total. With 10 items per page and
                        // RecordCount 25, pages 1 and 2 leave the footer Idle, and page 3 brings
                        // items to 25 and sets TheEnd.
                        if (items.size() < entity.RecordCount) {
                            // 设置自动加载的状态
                            listView.setState(LoadingFooter.LoadingState.Idle);
                        } else {
                            // 设置没有更多
                            listView.setState(LoadingFooter.LoadingState.TheEnd);
                            // When everything fits on the first page, the footer is reset and
                            // redrawn.
                            if (cpage == 1) {
                                listView.resetFooter();
                                listView.invalidate();
                            }
                        }
                    }
                }
                // Runs on every response, including non-200 ones and empty pages.
                adapter.notifyDataSetChanged();
            }
        });

    }

    private void markRead(final int itemId) {

        // Reports one item as read to the server; the response is not used beyond the detached
        // check.
        accountAction.submitRecord(UserSession.getUserId(getActivity()), channel, itemId, new ActionCallback2(getActivity()) {
            @Override
            public void onResult(boolean success, int resultCode, String response, String... params) {
                if (getActivity() == null) {
                    return;
                }
                if (resultCode == 200) {

                }
            }
        });

    }


    /**
     * Marks every item whose TargetPara contains event.id as a substring. readedNum counts all
     * such items, including ones whose IsRead was already 1.
     */
    @Subscriber(tag = "E_CLASS_READED")
    public void eClassRead(UpDatePushCenterReadedNum event) {
        int readedCount = 0;
        for (EClassRoomItemEntity item : items) {
            if (item.TargetPara.contains(event.id)) {
                markRead(item.Id);
                item.IsRead = 1;
                readedCount++;
            }
        }
        adapter.notifyDataSetChanged();
        event.readedNum = readedCount;
        EventBus.getDefault().post(event, "E_CLASS_READED_NUM");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus holds no reference to a destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}

package com.valvotro.ewtforum.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.valvotro.ewt360.MstApplication;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.entity.ApiEntity.response.UpDatePushCenterReadedNum;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.action.impl.AccountActionImpl;
import com.valvotro.ewt360.ui.ActivityStack;
import com.valvotro.ewt360.ui.widget.AutoLoadListView;
import com.valvotro.ewt360.ui.widget.LoadingFooter;
import com.valvotro.ewt360.utils.NetworkUtil;
import com.valvotro.ewtforum.api.parser.ForumResponseParser;
import com.valvotro.ewtforum.account.ForumNavigator;
import com.valvotro.ewtforum.account.UserSession;
import com.valvotro.ewtforum.adapter.MessageListAdapter;
import com.valvotro.ewtforum.entitys.ForumMsgEntity;
import com.valvotro.ewtforum.entitys.ForumUnreadMsgEntity;
import com.valvotro.ewtforum.protocol.action.impl.ForumActionImpl;

import java.util.ArrayList;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.xutils.common.Callback.Cancelable;

/**
 * Paged list of forum notices with the unread count in the title. Tapping a new notice marks it
 * read, then opens its thread or reply.
 */
public class MesaageActivty extends FragmentActivity {

    private TextView backView;

    private TextView titleView;

    private AutoLoadListView listView;

    private LinearLayout emptyLayout;

    private MessageListAdapter messageAdapter;

    private ArrayList<ForumMsgEntity> messages;

    private ForumUnreadMsgEntity unreadInfo;

    /**
     * 1-based number of the next page to request. It only advances after a page with a non-null
     * list has been appended, and the offline check depends on it still being 1.
     */
    private int pageNumber = 1;

    private LinearLayout noNetLayout;

    private Button reloadButton;

    private View emptyView;

    //账户相关的Action
    protected AccountActionImpl accountAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //传递过来的消息数量
        getIntent().getIntExtra("num", 0);

        accountAction = MstApplication.getInstance().getAccountAction();

        if (ActivityStack.enabled) ActivityStack.push(this);
        setContentView(R.layout.activity_forum_message);
        backView = (TextView) findViewById(R.id.back);
        titleView = (TextView) findViewById(R.id.tv_msg_title);
        listView = (AutoLoadListView) findViewById(R.id.listview);
        emptyView = findViewById(R.id.emptyView);
        noNetLayout = (LinearLayout) findViewById(R.id.view_no_net);
        reloadButton = (Button) findViewById(R.id.bt_reload);
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMessages();
            }
        });
        emptyLayout = (LinearLayout) findViewById(R.id.ll_message_empty);

        messages = new ArrayList<ForumMsgEntity>();
        messageAdapter = new MessageListAdapter(this, messages);
        listView.setAdapter(messageAdapter);
        listView.setNoMoreStr("");
        listView.setOnLoadNextListener(new AutoLoadListView.OnLoadNextListener() {
            @Override
            public void onLoadNext() {
                loadMessages();
            }
        });

        // The row id is used as an index into messages and is bounds-checked before any access.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                /**
                 * 判断是否为新的消息，如果是新的就发送已读的请求
                 */
                if (messages != null && (int) id >= 0 && (int) id < messages.size()) {
                    // Only isNew == 1 sends the mark-read request. The local flag and unread count
                    // change at once, without waiting for the response, and the count never drops
                    // below zero.
                    if (messages.get((int) id) != null && messages.get((int) id).isNew == 1) {
                        markAsRead(messages.get((int) id).id);

                        messages.get((int) id).isNew = 0;
                        if (unreadInfo.unread > 0) {
                            unreadInfo.unread--;
                        }
                        messageAdapter.notifyDataSetChanged();
                    }
                    /**
                     * 判断是否可以点击，不能点击给出提示信息
                     */
                    if (messages.get((int) id).clickgo == 1) {
                        updateTitle();
                        // pid 0 opens the thread itself; any other pid opens that reply.
                        if (messages.get((int) id).pid == 0) {
                            //打开主帖子
                            ForumNavigator.from(MesaageActivty.this).openThreadDetail(1, "",
                                    messages.get((int) id).tid, "", "", 0, 0, false);
                        } else {
                            ForumNavigator.from(MesaageActivty.this).openReply(messages.get((int) id).pid, messages.get((int) id).tid);
                        }

                    } else {
                        updateTitle();
                        Toast.makeText(MesaageActivty.this, "该内容已被管理员删除", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
        EventBus.getDefault().register(this);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadMessages();
    }

    /**
     * The offline check applies only to the first page. Later pages still send the request, and
     * the callback only resets the footer.
     */
    public void loadMessages() {
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(this)) && pageNumber == 1) {
            noNetLayout.setVisibility(View.VISIBLE);
        } else {
            if (noNetLayout != null) noNetLayout.setVisibility(View.GONE);
            if (emptyView != null && pageNumber == 1) {
                emptyView.setVisibility(View.VISIBLE);
            }

            listRequest = ForumActionImpl.getInstance(this).loadThreadPage(pageNumber, UserSession.getInstance(this).getUserId(),
                    new ActionCallback(this) {
                        @Override
                        public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... extras) {
                            // The footer is reset to Idle before anything else. A non-200 code
                            // leaves it Idle, so scrolling can trigger another try.
                            listView.setState(LoadingFooter.LoadingState.Idle);
                            if (emptyView != null) {
                                emptyView.setVisibility(View.GONE);
                            }
                            if (errorCode == 200) {
                                unreadInfo = ForumResponseParser.parseUnreadMessages(errorMsg);
                                if (unreadInfo != null) {
                                    updateTitle();

                                    if (unreadInfo.noticelist != null) {
                                        // A page of fewer than 20 items ends paging. For example,
                                        // 20 items keep loading and 19 show TheEnd.
                                        if (unreadInfo.noticelist.size() < 20) {
                                            listView.setState(LoadingFooter.LoadingState.TheEnd);
                                        }

                                        messages.addAll(unreadInfo.noticelist);

                                        pageNumber++;
                                        messageAdapter.notifyDataSetChanged();
                                    } else {
                                        listView.setState(LoadingFooter.LoadingState.TheEnd);
                                    }

                                } else {
                                    listView.setState(LoadingFooter.LoadingState.TheEnd);
                                }
                            }
                        }
                    });
        }
    }

    private Cancelable markReadRequest;

    /**
     * Asks the server to mark one notice read. On 200 it posts a readedNum of 1 with type 3 under
     * tag E_CLASS_READED_NUM. Only the latest request is kept for cancelling.
     */
    public void markAsRead(int noticeId) {
        markReadRequest = ForumActionImpl.getInstance(this).loadMessageById(noticeId, UserSession.getInstance(this).getUserId(),
                new ActionCallback(this) {
                    @Override
                    public void onResult(boolean isSuccess, int errorCode, String errorMsg, String... extras) {
                        if (errorCode == 200) {
                            /**
                             * 消息数量-1
                             */
                            UpDatePushCenterReadedNum num = new UpDatePushCenterReadedNum();
                            num.type = 3;
                            num.readedNum = 1;
                            EventBus.getDefault().post(num, "E_CLASS_READED_NUM");
                        }
                    }
                });
    }

    /**
     * Appends the unread count in parentheses only when it is positive, for example "(3)". This
     * requires unreadInfo to be loaded already.
     */
    public void updateTitle() {
        if (titleView != null) {
            if (unreadInfo.unread > 0) {
                titleView.setText(getString(R.string.message) + "(" + unreadInfo.unread + ")");
            } else {
                titleView.setText(getString(R.string.message));
            }
        }
    }

    private Cancelable listRequest;

    /**
     * num.id is parsed as an int, and a non-numeric id throws NumberFormatException. Every message
     * with that id gets a mark-read request.
     */
    @Subscriber(tag = "FORUM_READED")
    public void eClassRead(final UpDatePushCenterReadedNum num) {
        for (ForumMsgEntity msg : messages) {
            if (msg.id == Integer.parseInt(num.id)) {
                markAsRead(msg.id);
            }
        }
        messageAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the one that started
        // the activity.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        if (listRequest != null) {
            listRequest.cancel();
        }
        if (markReadRequest != null) {
            markReadRequest.cancel();
        }
        super.onDestroy();
        if (ActivityStack.enabled) ActivityStack.pop(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        NetworkUtil.recordPageEnd(MesaageActivty.class.getSimpleName());
        NetworkUtil.recordPageEnd(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        NetworkUtil.recordPageStart(MesaageActivty.class.getSimpleName());
        NetworkUtil.recordPageStart(this);

        // Shows the no-network layout when resuming offline, even over messages that are already
        // listed.
        if (NetworkUtil.NetworkState.OFFLINE.equals(NetworkUtil.getNetworkState(this))) {
            noNetLayout.setVisibility(View.VISIBLE);
        }
        if (messageAdapter != null) {
            messageAdapter.notifyDataSetChanged();
        }
    }

}

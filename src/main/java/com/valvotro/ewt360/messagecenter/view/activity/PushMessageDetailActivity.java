/*
 * Shows a single message. start passes the title, message id and message type, and
 * initEventAndData reads them and asks the presenter for that message. The result arrives through
 * showEClassRoom, which stores the entity and calls bindMessage. bindMessage shows one of two
 * layouts, a linked one with a topic row or a plain one, depending on whether the item has a
 * topic. extres reports a message_id taken from EventFacade's shared data, not from the intent.
 */
package com.valvotro.ewt360.messagecenter.view.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.valvotro.commom.base.BasePresenterActivity;
import com.valvotro.commom.ui.widget.ProgressLayout;
import com.valvotro.commom.utils.TimeUtils;
import com.valvotro.dataembed.EventFacade;
import com.valvotro.ewt360.R;
import com.valvotro.ewt360.messagecenter.presenter.ClassRoomStatusPresenter;
import com.valvotro.ewt360.messagecenter.mvp.contract.EClassRoomContract;
import com.valvotro.ewt360.messagecenter.model.EClassRoomEntity;
import com.valvotro.ewt360.messagecenter.model.EClassRoomItemEntity;
import com.valvotro.moses.annotation.AliasName;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

@AliasName("messagecenter_msgdetail_page")
public class PushMessageDetailActivity extends BasePresenterActivity<ClassRoomStatusPresenter> implements EClassRoomContract.EClassRoomView {
    /**
     * From the "id" extra; it stays null if the intent is missing, yet it is still sent to the
     * presenter, both at first load and on retry.
     */
    String messageId;
    /**
     * From the "mt" extra, defaulting to 0.
     */
    int messageType;
    @BindView(R.id.title)
    TextView mTitleTextView;

    @BindView(R.id.pl_push_message_detail)
    ProgressLayout mProgressLayout;

    @BindView(R.id.rl_go_to_detail)
    RelativeLayout mGoToDeatilRLayout;
    @BindView(R.id.tv_go_to_detail)
    TextView mGoToDeatilTextView;
    @BindView(R.id.ly_go_to)
    LinearLayout mGoToLLayout;
    @BindView(R.id.tv_go_to_title)
    TextView mGoToTextTitleView;
    @BindView(R.id.tv_go_to_time)
    TextView mGoToTimeView;
    @BindView(R.id.tv_go_to)
    TextView mGoToTextView;


    @BindView(R.id.ly_no_go_to)
    LinearLayout mNoGoToLLayout;
    @BindView(R.id.tv_no_go_to_title)
    TextView mNoGoToTextTitleView;
    @BindView(R.id.tv_no_go_to_time)
    TextView mNoGoToTimeView;
    @BindView(R.id.tv_no_go_to)
    TextView mNoGoToTextView;
    /**
     * Message currently displayed, taken from entity.messageItem in bindMessage.
     */
    EClassRoomItemEntity item;
    /**
     * Last response that carried a messageItem; bindMessage reads from it, so it must be set
     * before that call.
     */
    EClassRoomEntity entity;

    /**
     * Launch helper; the message type travels under the short key "mt", which initEventAndData
     * must read with the same key.
     */
    public static void start(Context context, String title, String ID, int messageType) {
        Intent intent = new Intent(context, PushMessageDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("id", ID);
        intent.putExtra("mt",messageType);
        context.startActivity(intent);
    }

    @Override
    protected int getLayout() {
        return com.valvotro.ewt360.msgcenter.R.layout.messagecenter_activity_message_detail;
    }

    @Override
    protected void initPresenter() {
        mPresenter = new ClassRoomStatusPresenter();
    }

    @Override
    protected void initEventAndData() {
        Intent intent = getIntent();
        if (intent != null) {
            messageId = intent.getStringExtra("id");
            messageType=intent.getIntExtra("mt",0);
            mTitleTextView.setText(intent.getStringExtra("title"));
        }
        mPresenter.loadClassRoomStatus(messageId, messageType);
    }


    @Override
    public void showLoading(String message) {
        mProgressLayout.showLoading();
    }

    @Override
    public void showError(int code, String message) {
        // The retry click repeats the same request with the stored id and type.
        mProgressLayout.showError(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPresenter.loadClassRoomStatus(messageId, messageType);
            }
        });
    }

    @Override
    public void showEClassRoom(EClassRoomEntity entity) {
        // A null entity or one without messageItem is ignored, so the progress layout keeps
        // whatever state it had.
        if (entity != null && entity.messageItem != null) {
            this.entity=entity;
            bindMessage();
        }
    }

    private void bindMessage() {
        item = entity.messageItem;
        // a topic means the message links to a detail page
        if (!TextUtils.isEmpty(item.topic)) {
            // Linked case: the topic row and the linked block are shown and the plain block is
            // hidden, so only one block is ever visible.
            mGoToDeatilRLayout.setVisibility(View.VISIBLE);
            mGoToDeatilTextView.setText(item.topic);
            mGoToLLayout.setVisibility(View.VISIBLE);
            mNoGoToLLayout.setVisibility(View.GONE);

            mGoToTextTitleView.setText(item.title);
            mGoToTimeView.setText(TimeUtils.formatRelativeTime(this, Integer.valueOf(item.createTime)));
            mGoToTextView.setText(item.content);

        } else {
            // Without a topic, the detail row is hidden and the same title, time and content go
            // into the plain block instead.
            mGoToDeatilRLayout.setVisibility(View.GONE);
            mGoToLLayout.setVisibility(View.GONE);
            mNoGoToLLayout.setVisibility(View.VISIBLE);
            mNoGoToTextTitleView.setText(item.title);
            mNoGoToTimeView.setText(TimeUtils.formatRelativeTime(this, Integer.valueOf(item.createTime)));
            mNoGoToTextView.setText(item.content);
        }
        // Runs after either branch, switching from the loading or error state to the content.
        mProgressLayout.showContent();
    }

    @Override
    public JSONObject extres() {
        JSONObject object=new JSONObject();
        String msgId= EventFacade.getSuperData("msg_id","");
        if(!TextUtils.isEmpty(msgId)){
            try {
                object.put("message_id",msgId);
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
        return object;
    }
}

package com.valvotro.ewt360.messagecenter;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.valvotro.android.http.ErrorObserver;
import com.valvotro.commom.utils.RxTransformers;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.ewt360.core.messagecenter.IMsgManager;
import com.valvotro.ewt360.core.messagecenter.MsgCountObserver;
import com.valvotro.ewt360.messagecenter.api.MessageApiClient;
import com.valvotro.ewt360.messagecenter.model.PushAllCountEntity;
import com.valvotro.ewt360.messagecenter.presenter.MessageReportPresenter;
import com.valvotro.ewt360.messagecenter.push.JsonUtils;
import com.valvotro.ewt360.messagecenter.push.PushMessageHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The message center's service for other modules, under the route
 * "/msgcenterservice/defaultProvider": the unread count and red dot of the message center (from the
 * server's "getcount"), the views that show them, read marks, and push messages handed in by the
 * push service.
 */
@Route(path = "/msgcenterservice/defaultProvider")
public class EwtMsgManager implements IMsgManager {

    private static final String PREFS = "msgcenter";
    private static final String KEY_CID = "push_cid";

    private Context context;
    private final List<MsgCountObserver> observers = new ArrayList<>();
    private int totalNum;
    private boolean showRed;

    @Override
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isShowRed() {
        return showRed;
    }

    @Override
    public void addMsgCountObserver(MsgCountObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public void removeMsgCountObserver(MsgCountObserver observer) {
        observers.remove(observer);
    }

    @Override
    public void updatePushAllCount() {
        MessageApiClient.getPushMessageService().getCount(SignUtils.signParams())
                .compose(RxTransformers.applySchedulers())
                .compose(RxTransformers.<PushAllCountEntity>unwrapResponse())
                .subscribeWith(new ErrorObserver<PushAllCountEntity>() {
                    @Override
                    public void onNext(PushAllCountEntity value) {
                        setCount(value);
                    }

                    @Override
                    public void onApiError(int apiErrorCode, String apiErrorMsg) {
                    }
                });
    }

    /**
     * Takes the count the server gave and tells the observers.
     */
    void setCount(PushAllCountEntity value) {
        if (value == null) {
            return;
        }
        totalNum = Math.max(0, value.resultNum);
        showRed = value.isRed;
        notifyMsgCountObserver();
    }

    @Override
    public int getTotalNum() {
        return totalNum;
    }

    @Override
    public void clear() {
        totalNum = 0;
        showRed = false;
        notifyMsgCountObserver();
    }

    /**
     * A pass-through push message: mt 500 (the account was used elsewhere) goes to the token
     * handling, any other message opens its page as if its notification was clicked.
     */
    @Override
    public void transparentOrPush(Context context, String msg) {
        Map dataMap = JsonUtils.parseToMap(msg);
        Object mt = dataMap.get("mt");
        if (mt != null && "500".equals(mt.toString())) {
            PushMessageHandler.handleTokenMessage(context, msg);
        } else {
            PushMessageHandler.dispatchMessage(context, msg, true, true);
        }
    }

    @Override
    public void notifyMsgCountObserver() {
        for (MsgCountObserver observer : new ArrayList<>(observers)) {
            observer.onMsgCountChanged(totalNum, showRed);
        }
    }

    /**
     * Keeps the push client id of this device.
     */
    @Override
    public void pushCid(String cid) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_CID, cid).apply();
    }

    /**
     * count messages of kind msgId were read (a notification was opened): the unread count drops
     * by count, not below zero.
     */
    public void notify(int msgId, int count) {
        totalNum = Math.max(0, totalNum - count);
    }

    /**
     * Tells the server that message msgKey of channel msgId was read.
     */
    public void updateServerRead(int msgId, String msgKey) {
        new MessageReportPresenter().reportStatus(msgId, msgKey);
    }
}

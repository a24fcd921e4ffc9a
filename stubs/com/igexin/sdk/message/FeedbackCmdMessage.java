// Stand-in for Getui push (com.igexin.sdk.message.FeedbackCmdMessage, not served by any registry): the result
// of a feedback report on a message.
package com.igexin.sdk.message;

public class FeedbackCmdMessage extends GTCmdMessage {
    private final String mTaskId;
    private final String mActionId;
    private final String mResult;
    private final long mTimeStamp;

    public FeedbackCmdMessage(String appid, String clientId, String taskId, String actionId, String result,
                              long timeStamp) {
        super(10006, appid, clientId);
        mTaskId = taskId;
        mActionId = actionId;
        mResult = result;
        mTimeStamp = timeStamp;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getActionId() {
        return mActionId;
    }

    public String getResult() {
        return mResult;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }
}

// Stand-in for Getui push (com.igexin.sdk.message.GTTransmitMessage, not served by any registry): a
// pass-through message and the task and message ids to give feedback on.
package com.igexin.sdk.message;

public class GTTransmitMessage {
    private final String mTaskId;
    private final String mMessageId;
    private final byte[] mPayload;

    public GTTransmitMessage(String taskId, String messageId, byte[] payload) {
        mTaskId = taskId;
        mMessageId = messageId;
        mPayload = payload;
    }

    public String getTaskId() {
        return mTaskId;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public byte[] getPayload() {
        return mPayload;
    }
}

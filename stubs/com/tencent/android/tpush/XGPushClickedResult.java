// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushClickedResult, not served by any registry):
// what the user did with a notification (action 0: opened, 2: cleared) and its custom content.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    private final long mActionType;
    private final String mCustomContent;

    public XGPushClickedResult(long actionType, String customContent) {
        mActionType = actionType;
        mCustomContent = customContent;
    }

    public long getActionType() {
        return mActionType;
    }

    public String getCustomContent() {
        return mCustomContent;
    }
}

// Stand-in for Tencent XG push (com.tencent.android.tpush.XGPushShowedResult, not served by any registry):
// a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    private final String mTitle;
    private final String mContent;

    public XGPushShowedResult(String title, String content) {
        mTitle = title;
        mContent = content;
    }

    @Override
    public String toString() {
        return "XGPushShowedResult [title=" + mTitle + ", content=" + mContent + "]";
    }
}

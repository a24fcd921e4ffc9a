// Stand-in for the old Tencent IM SDK (com.tencent.TIMTextElem; the served imsdk uses another package):
// the text part of a chat message.
package com.tencent;

public class TIMTextElem extends TIMElem {
    private String mText = "";

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text == null ? "" : text;
    }
}

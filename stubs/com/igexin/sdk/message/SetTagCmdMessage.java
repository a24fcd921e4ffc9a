// Stand-in for Getui push (com.igexin.sdk.message.SetTagCmdMessage, not served by any registry): the result of
// a set-tag command, its serial number and result code.
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {
    private final String mSn;
    private final String mCode;

    public SetTagCmdMessage(String sn, String code) {
        super(10009, null, null);
        mSn = sn;
        mCode = code;
    }

    public String getSn() {
        return mSn;
    }

    public String getCode() {
        return mCode;
    }
}

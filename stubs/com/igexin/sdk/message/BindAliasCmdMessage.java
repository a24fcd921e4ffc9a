// Stand-in for Getui push (com.igexin.sdk.message.BindAliasCmdMessage, not served by any registry): the result of
// a bind-alias command, its serial number and result code.
package com.igexin.sdk.message;

public class BindAliasCmdMessage extends GTCmdMessage {
    private final String mSn;
    private final String mCode;

    public BindAliasCmdMessage(String sn, String code) {
        super(10010, null, null);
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

// Stand-in for Getui push (com.igexin.sdk.message.UnBindAliasCmdMessage, not served by any registry): the result of
// an unbind-alias command, its serial number and result code.
package com.igexin.sdk.message;

public class UnBindAliasCmdMessage extends GTCmdMessage {
    private final String mSn;
    private final String mCode;

    public UnBindAliasCmdMessage(String sn, String code) {
        super(10011, null, null);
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

/*
 * Gson target for the upload reply, with keys code, msg and data.
 */
package com.orhanobut.logupload;

import android.support.annotation.Keep;

@Keep
public class LogUploadResponse {
    public int code;
    public String msg;
    public String data;
}

/*
 * Turns an xUtils string response into a success flag, a numeric code and optional extracted
 * fields, hands them to the subclass's onResult, then posts session events on EventBus. The body
 * is parsed as a JSON object, and the constructor keys are read at top level only when code is
 * 200. A body that is not JSON is reported through Logger.uploadException; if that body is
 * numeric, it becomes the code itself. onResult always runs before any EventBus post. setInterface
 * feeds the exception reports, the error logs and the message switch.
 */
package com.valvotro.commom.protocol.action;

import android.content.Context;
import android.text.TextUtils;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.EventTracker;
import com.valvotro.commom.utils.UrlConfig;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.ex.HttpException;

/**
 * @desc: 对 xUtils3 接口提交commonCallback接口进行处理
 */

public abstract class ApiCallback implements Callback.CacheCallback<String> {

    protected Context context;

    /**
     * Interface name, used in exception reports, error tracking and the "0" case of the message
     * switch.
     */
    protected String mInterface;

    /**
     * Top-level JSON field names whose values are passed to onResult as args, in the same order.
     */
    protected String[] keys;

    public ApiCallback(Context context, String... keys) {
        this.context = context;
        this.keys = keys;
    }

    /**
     * isOK is true only for code 200. msg is the normalised body in onSuccess and the exception
     * message in onError.
     */
    public abstract void onResult(boolean isOK, int code, String msg, String... args);

    public void setInterface(String sInterface) {
        mInterface = sInterface;
    }

    @Override
    public void onSuccess(String result) {
        // 约定code=200时成功
        int code = 0;
        String rawResult = result;
        String[] foundValues = null;
        boolean suc = false;
        try {
            // Only the first occurrence of each word in the whole body is renamed, so {"Code":200}
            // reads as code 200.
            result = result.replaceFirst("Code", "code");
            result = result.replaceFirst("Data", "data");
            JSONObject jobj = new JSONObject(result);
            // optInt gives 0 when code is absent or not numeric, which takes the failure branch.
            code = jobj.optInt("code");
            if (code == 200) {
                suc = true;
                if (keys != null) {
                    foundValues = new String[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        // optString yields an empty string for a missing key instead of failing.
                        foundValues[i] = jobj.optString(keys[i]);
                    }
                }
            } else {
                suc = false;
            }
        } catch (JSONException e) {
            ExceptionData eData = new ExceptionData();
            eData.eInterfaceName = mInterface;
            eData.eInterfaceParam = "空";
            eData.eInterfaceResponse = rawResult;
            Logger.uploadException(e, "0", eData);
            // A bare numeric body such as 200 is taken as the code itself and counts as success.
            if (CommonHelper.isNumeric(result)) {
                code = CommonHelper.parseInt(result);
                if (code == 200) {
                    suc = true;
                }
            }
        } finally {
            // finally runs onResult even when parsing failed. foundValues stays null unless code
            // was 200 and keys were set.
            onResult(suc, code, result, foundValues);
        }
        // Codes 703, 500 and 112 are only logged, 704 posts INVALID_ACCOUNT, and 702 or 706 posts
        // LOGIN_STATE_TIMEOUT.
        if (code == 703 || code == 500 || code == 112) {
            Logger.i(result);
        } else if (code == 704) {
            // The current time, formatted with UrlConfig.dateFormat, is the payload used when the
            // data field cannot be read.
            String loginTime = UrlConfig.dateFormat.format(new Date());
            try {
                loginTime = new JSONObject(result).getString("data");
            } catch (JSONException e) {
                Logger.e(e);
            }
            EventBus.getDefault().post(loginTime, "INVALID_ACCOUNT");
        } else if (code == 706 || code == 702) {
            EventBus.getDefault().post(0, "LOGIN_STATE_TIMEOUT");
        }
        if (!TextUtils.isEmpty(mInterface)) {
            switch (mInterface) {
                case "0":
                    // For interface "0", code -99 forwards the body's msg, and every other code
                    // posts an empty message on the same tag. A missing msg is logged and nothing
                    // is posted.
                    if (-99 == code) {
                        try {
                            JSONObject jbstr = new JSONObject(result);
                            String bstr = jbstr.getString("msg");
                            EventBus.getDefault().post(bstr, "SHOW_REST_API_MESSAGE");
                        } catch (JSONException e) {
                            Logger.e(e);
                        }
                    } else {
                        EventBus.getDefault().post("", "SHOW_REST_API_MESSAGE");
                    }
                    break;
            }
        }

    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        // No args are passed here, so onResult receives an empty array, not null, with code -1.
        onResult(false, -1, ex.getMessage());
        if (ex instanceof HttpException) { // 网络错误
            HttpException netErrEx = (HttpException) ex;
            // An HttpException adds its HTTP status code to the tracked message.
            EventTracker.logPageWithAccount(context, " cmdInterface:" + mInterface + " errMsg:" + netErrEx.getMessage() + ",  codeError = " + netErrEx.getCode() + ", Current account: " + AccountPrefs.getAccount(context));
        } else {
            EventTracker.logPageWithAccount(context, " cmdInterface:" + mInterface + " errMsg:" + ex.getMessage() + ", Current account: " + AccountPrefs.getAccount(context));

        }


    }

    @Override
    public void onCancelled(CancelledException cex) {
    }

    @Override
    public void onFinished() {
        // 结束
    }

    @Override
    public boolean onCache(String s) {
        // Returning false declines the cached body, so the network result is used.
        return false;
    }
}

/*
 * Variant of ApiCallback for responses whose data field is the payload: onResult receives the data
 * string as msg instead of the whole body. Parsing, exception reporting and the session-code
 * events follow the parent's steps. Requested keys are read strictly, and the interface message
 * switch is not run.
 */
package com.valvotro.commom.protocol.action;

import android.content.Context;

import com.valvotro.commom.utils.CommonHelper;
import com.valvotro.commom.utils.UrlConfig;
import com.orhanobut.logger.Logger;
import com.orhanobut.logupload.ExceptionData;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * @desc: 对 xUtils3 接口提交commonCallback接口进行对Data中比较复杂的json处理
 */

public abstract class DataApiCallback extends ApiCallback {

    public DataApiCallback(Context context, String... keys) {
        super(context, keys);
    }

    @Override
    public abstract void onResult(boolean isOK, int code, String msg, String... args);

    @Override
    public void onSuccess(String result) {
        // 约定code=200时成功
        int code = 0;
        String rawResult = result;
        String msg = null;
        String[] foundValues = null;
        boolean suc = false;
        try {
            result = result.replaceFirst("Code", "code");
            result = result.replaceFirst("Data", "data");
            JSONObject jobj = new JSONObject(result);
            code = jobj.optInt("code");
            // msg is null when data is absent. A JSON object or array in data comes back as its
            // text.
            msg = jobj.optString("data", null);
            if (code == 200) {
                suc = true;
                if (keys != null) {
                    foundValues = new String[keys.length];
                    for (int i = 0; i < keys.length; i++) {
                        // getString throws JSONException for a missing key. Control then reaches
                        // the catch with suc already true and foundValues partly filled, and code
                        // is replaced by CommonHelper.parseInt of the body.
                        foundValues[i] = jobj.getString(keys[i]);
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
            // Unlike the parent, parseInt runs without an isNumeric check.
            code = CommonHelper.parseInt(result);
            if (code == 200) {
                suc = true;
            }

        } finally {
            // msg is the data text, or null when parsing failed before data was read.
            onResult(suc, code, msg, foundValues);
        }
        // Same session events as ApiCallback, posted after onResult.
        if (code == 703 || code == 500 || code == 112) {
            Logger.i(result);
        } else if (code == 704) {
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
    }
}

/*
 * One message passed between the page script and native code. A request carries handlerName, data
 * and an optional callbackId, and a reply carries responseId and responseData. fromJson turns a
 * JSON array of such objects into a list, and toJson writes one message back as a JSON string.
 * Both methods catch JSONException and print its stack trace instead of throwing.
 */
package com.valvotro.commom.jsbridge;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BridgeMessage {


    private String responseId;

    private String responseData;

    private String callbackId;

    private String data;

    private String handlerName;


    /**
     * Keys missing from an item leave that field null. If parsing fails partway, the messages
     * built before the error are still returned, and input that is not an array gives an empty
     * list, so the result is never null.
     */
    public static List<BridgeMessage> fromJson(String jsonString) {
        List<BridgeMessage> messages = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(jsonString);
            for (int i = 0; i < array.length(); i++) {
                BridgeMessage bm = new BridgeMessage();
                // getJSONObject throws if an element is not an object, which stops the loop at
                // that element.
                JSONObject item = array.getJSONObject(i);
                bm.setHandlerName(item.has("handlerName") ? item.getString("handlerName") : null);
                bm.setCallbackId(item.has("callbackId") ? item.getString("callbackId") : null);
                bm.setResponseData(item.has("responseData") ? item.getString("responseData") : null);
                bm.setResponseId(item.has("responseId") ? item.getString("responseId") : null);
                bm.setData(item.has("data") ? item.getString("data") : null);
                messages.add(bm);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return messages;
    }

    public String getResponseId() {
        return responseId;
    }

    public void setResponseId(String responseId) {
        this.responseId = responseId;
    }

    public String getResponseData() {
        return responseData;
    }

    public void setResponseData(String responseData) {
        this.responseData = responseData;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getHandlerName() {
        return handlerName;
    }

    public void setHandlerName(String handlerName) {
        this.handlerName = handlerName;
    }

    /**
     * Returns null if a JSONException is thrown. Because org.json removes a key when it is given a
     * null value, any null field is left out of the output rather than written as null.
     */
    public String toJson() {
        JSONObject jsonObject = new JSONObject();
        String msg = null;
        try {
            jsonObject.put("callbackId", getCallbackId());
            jsonObject.put("data", getData());
            jsonObject.put("handlerName", getHandlerName());
            String extra = getResponseData();
            if (TextUtils.isEmpty(extra)) {
                jsonObject.put("responseData", extra);
            } else {
                Object jsonObj = new JSONTokener(extra).nextValue();
                jsonObject.put("responseData", jsonObj);
            }
            jsonObject.put("responseData", getResponseData());
            jsonObject.put("responseId", getResponseId());
            msg = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return msg;
    }
}

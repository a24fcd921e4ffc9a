/*
 * Turns invite API responses into callback results or record lists. validateResponse checks the
 * envelope's "code" before parseAidResponse reads "aid", reports server messages through
 * InviteCallback and posts code 704 on the EventBus. parseInviteRecords maps the "data" array into
 * Inviterecord objects and signals failure by returning null.
 */
package com.valvotro.ewt360.personalcenter.invite;

import android.text.TextUtils;

import com.valvotro.ewt360.personalcenter.model.Inviterecord;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class InviteParser {

    /**
     * Returns true only for a parseable object with code 200. An empty or null response returns
     * false without calling the callback, so the caller gets no notice in that case.
     */
    private static Boolean validateResponse(String response, InviteParser.InviteCallback callback) {
        if (TextUtils.isEmpty(response)) {
            return false;
        } else {
            try {
                JSONObject responseJSON = new JSONObject(response);
                if (responseJSON.optInt("code") != 200) {
                    // Code 704 first posts the "data" string under the "INVALID_ACCOUNT" tag, then
                    // still falls through to onFailure with "msg".
                    if (responseJSON.optInt("code") == 704) {
                        EventBus.getDefault().post(responseJSON.optString("data"), "INVALID_ACCOUNT");
                    }
                    callback.onFailure(responseJSON.optString("msg"));
                    return false;
                }
                return true;
            } catch (JSONException e) {
                Logger.e(e);
                // Unparseable text gets a fixed user-facing message instead of the server's.
                callback.onFailure("网络异常，请稍后重试！");
                return false;
            }
        }
    }

    public static void parseAidResponse(String response, InviteParser.InviteCallback callback) {
        if (validateResponse(response, callback)) {
            try {
                // The response is parsed a second time because validateResponse does not hand back
                // its object; onSuccess receives "" if "aid" is absent.
                JSONObject jsonObject = new JSONObject(response);
                callback.onSuccess(jsonObject.optString("aid"));
            } catch (JSONException e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Returns null for unparseable text or for a missing or non-array "data"; an empty array gives
     * an empty list.
     */
    public static ArrayList<Inviterecord> parseInviteRecords(String response) {
        try {
            JSONObject responseJson = new JSONObject(response);
            JSONArray jsonArray = responseJson.optJSONArray("data");
            if (jsonArray == null) {
                return null;
            }
            ArrayList<Inviterecord> inviterecords = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                Inviterecord record = new Inviterecord();
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                record.invitaTime = jsonObject.optString("InviteTime");
                record.photoUrl = jsonObject.optString("PhotoUrl");
                record.userName = jsonObject.optString("UserName");
                inviterecords.add(record);
            }
            return inviterecords;
        } catch (JSONException e) {
            Logger.e(e);
        }
        return null;
    }

    public interface InviteCallback {
        void onSuccess(Object object);

        void onFailure(String msg);
    }
}

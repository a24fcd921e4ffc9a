/*
 * Turns passport JSON text into user and grade entities by reading fields from the object under
 * the top-level data key. Both methods log a JSONException instead of throwing it, so callers get
 * whatever was filled in before the failure.
 */
package com.valvotro.ewt360.user.parser;

import android.text.TextUtils;

import com.valvotro.ewt360.user.model.GradeInfoEntity;
import com.valvotro.ewt360.user.model.UserInfoEntity;
import com.orhanobut.logger.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class UserJsonParser {
    /**
     * Returns null for empty input, invalid JSON or a missing data object. Optional text fields
     * default to an empty string and wenli defaults to 0, but the three booleans and two ints use
     * get. A missing one therefore stops parsing and returns an entity with only the earlier
     * fields set.
     */
    public static UserInfoEntity parseUserInfo(String data) {
        UserInfoEntity rs = null;
        if (TextUtils.isEmpty(data)) {
            return rs;
        }
        try {
            JSONObject jo = new JSONObject(data);
            JSONObject josub = jo.getJSONObject("data");
            rs = new UserInfoEntity();
            rs.photourl = josub.optString("photourl");
            rs.tel = josub.optString("tel");
            rs.qq = josub.optString("qq");
            rs.provinceid = josub.optString("provinceid");
            rs.cardType = josub.optString("cardType");
            rs.expireyear = josub.optString("expireyear");
            rs.name = josub.optString("name");
            rs.wenli = josub.optInt("wenli");
            rs.isjumptobk = josub.getBoolean("isjumptobk");
            rs.isteacher = josub.getBoolean("isteacher");
            rs.isbindmobile = josub.getBoolean("isbindmobile");
            rs.accessType = josub.getInt("accessType");
            rs.accountsource = josub.getInt("accountsource");
        } catch (JSONException e) {
            Logger.e(e);
        }
        return rs;
    }

    /**
     * A parse failure returns an entity holding default values for every field not yet read, and
     * missing keys become 0 or an empty string.
     */
    public static GradeInfoEntity parseGradeInfo(String json) {
        GradeInfoEntity result = new GradeInfoEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONObject dataObject = jsonObject.getJSONObject("data");
            result.AccumulatedCredits = dataObject.optInt("AccumulatedCredits");
            result.ContinuousSign = dataObject.optInt("ContinuousSign");
            result.FromComment = dataObject.optInt("FromComment");
            result.FromCourse = dataObject.optInt("FromCourse");
            result.FromPraise = dataObject.optInt("FromPraise");
            result.FromTiku = dataObject.optInt("FromTiku");
            result.InviteTotalCredit = dataObject.optInt("InviteTotalCredit");
            result.LastSignTime = dataObject.optString("LastSignTime");
            result.InviteCode = dataObject.optString("InviteCode");
        } catch (JSONException e) {
            Logger.e(e);
        }
        return result;
    }
}

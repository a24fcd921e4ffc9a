/*
 * Builds and sends account, invite, certificate, profile, grade, advice, banner, update and
 * notification requests. Each method creates xUtils RequestParams from a base URL chosen through
 * ApiUrls plus an ApiEndpoint path, then adds form body fields and usually a sign field from
 * SignUtils. It tags the ApiCallback with an interface name and passes both to the shared
 * HttpHelper's post2, returning its Cancelable so the caller can abort the request. Many methods
 * also stamp the request with an adjusted time: they add the static NetworkInfo2.startTime offset,
 * loaded lazily from shared preferences, to the device clock and format the result with the shared
 * UrlConfig.dateFormat in GMT+08:00.
 */
package com.valvotro.commom.protocol.api.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.commom.http.HttpHelper;
import com.valvotro.commom.http.HttpHelper.ApiEndpoint;
import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.protocol.action.ApiCallback;
import com.valvotro.commom.protocol.api.AccountApi;
import com.valvotro.commom.utils.AesEncryptor;
import com.valvotro.commom.utils.SignUtils;
import com.valvotro.commom.utils.SpUtils;
import com.valvotro.commom.utils.UrlConfig;
import com.valvotro.moses.Moses;
import com.orhanobut.logger.Logger;

import java.util.Date;
import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 用户信息API
 *
 */
public class AccountApiImpl implements AccountApi {

    /**
     * Client from HttpHelper.getInstance; every request in this class is sent through its post2.
     */
    private HttpHelper httpClient;
    /**
     * Used only to read the stored clock offset from shared preferences; queryWithContext uses its
     * own ctx argument instead.
     */
    private Context context;

    /**
     * 初始化
     *
     * @param context 上下文
     */
    public AccountApiImpl(Context context) {

        this.context = context;
        // Fetched once here so every method reuses the same client held in this field.
        httpClient = HttpHelper.getInstance(context);
    }

    /**
     * Sends the phone number to the alternative ewt base URL, with a sign computed over the mobile
     * value alone.
     */
    @Override
    public Callback.Cancelable queryByName(String mobile, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.ewtApiUrlAlt().concat(ApiEndpoint.GET_VERIFY_CODE.getValue()));

        params.addBodyParameter("phoneNumber", mobile);
        params.addBodyParameter("sign", SignUtils.signParams(mobile));

        callback.setInterface(ApiEndpoint.GET_VERIFY_CODE.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Carries no body fields at all, only the GET_TIME endpoint on the member URL.
     */
    @Override
    public Callback.Cancelable query(ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.GET_TIME.getValue()));

        callback.setInterface(ApiEndpoint.GET_TIME.getAlias());

        return httpClient.post2(params, callback);
    }

    @Override
    public Callback.Cancelable queryByThreeFields(String mobile, String password, String validCode, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.REGISTER_BY_MOBILE.getValue()));

        // NetworkInfo2.startTime is static, so one loaded offset serves all callers. While it is 0
        // it is reloaded from CURR_TIME_DIFF with a default of 0, so a stored offset of 0 means
        // the preference is read again on each call.
        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        // Worked example: a device clock of 1,000,000 ms and an offset of 3,000 ms give 1,003,000
        // ms, which is then formatted. A negative offset moves the stamp back instead.
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        // The zone is set just before formatting because dateFormat is a shared formatter;
        // resetting it here keeps the output in GMT+08:00 whatever zone other code last left on
        // it.
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        // The value "6" also leads the sign arguments below, so the two must be changed together.
        params.addBodyParameter("", "6");
        params.addBodyParameter("Now", nettime);
        params.addBodyParameter("messageType", "2");
        // The sign covers "6", an empty string and nettime, so the Now field and the sign must
        // come from the same formatted value.
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));
        params.addBodyParameter("Mobile", mobile);
        // The password goes out AES-encrypted through AesEncryptor, not as typed.
        params.addBodyParameter("password", AesEncryptor.encryptAes(password, ""));
        params.addBodyParameter("Code", validCode);
        // The device is identified by the Moses device UUID and the Build.DEVICE name.
        params.addBodyParameter("devicetoken", Moses.getDeviceUuid());
        params.addBodyParameter("devicename", Build.DEVICE);

        callback.setInterface(ApiEndpoint.REGISTER_BY_MOBILE.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Posts the fixed value, the time under the lowercase key "now" and the sign to
     * IS_FIRST_USE_APP; the registration request uses "Now" instead.
     */
    @Override
    public Callback.Cancelable updateByName(String classId, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.IS_FIRST_USE_APP.getValue()));

        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        params.addBodyParameter("", "6");
        params.addBodyParameter("now", nettime);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));

        callback.setInterface(ApiEndpoint.IS_FIRST_USE_APP.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Same body as updateByName (fixed value, now, sign), sent to INVITER_LIST.
     */
    @Override
    public Callback.Cancelable update(ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.INVITER_LIST.getValue()));

        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        params.addBodyParameter("", "6");
        params.addBodyParameter("now", nettime);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));

        callback.setInterface(ApiEndpoint.INVITER_LIST.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Same body as updateByName, sent to INVITE_TOTAL_CREDIT.
     */
    @Override
    public Callback.Cancelable remove(ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.INVITE_TOTAL_CREDIT.getValue()));

        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        params.addBodyParameter("", "6");
        params.addBodyParameter("now", nettime);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));

        callback.setInterface(ApiEndpoint.INVITE_TOTAL_CREDIT.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Requests the banner list for device type "1" and the given version; the sign wraps "1" and
     * the version between empty strings.
     */
    @Override
    public Callback.Cancelable removeByName(String appVersion, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.ewtApiUrl().concat(ApiEndpoint.GET_AD_BANNER_LIST.getValue()));

        params.addBodyParameter("devicetype", "1");
        params.addBodyParameter("version", appVersion);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("", "1", appVersion, ""));

        callback.setInterface(ApiEndpoint.GET_AD_BANNER_LIST.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Same endpoint as removeByName plus moduletype. The sign places the module type between "1"
     * and the version, while the body adds it last, so the sign order is kept apart from the body
     * order.
     */
    @Override
    public Callback.Cancelable queryByNameAndType(String appVersion, int adModuleType, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.ewtApiUrl().concat(ApiEndpoint.GET_AD_BANNER_LIST.getValue()));

        params.addBodyParameter("devicetype", "1");
        params.addBodyParameter("version", appVersion);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("", "1", adModuleType + "", appVersion, ""));
        params.addBodyParameter("moduletype", adModuleType + "");

        callback.setInterface(ApiEndpoint.GET_AD_BANNER_LIST.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Joins an invite with the invite code, photo URL and user name, signed with the same
     * time-based sign as the other member calls.
     */
    @Override
    public Callback.Cancelable updateByThreeFields(String userName, String userIcon, String registerCode, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.JOIN_INVITE.getValue()));

        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        params.addBodyParameter("", "6");
        params.addBodyParameter("now", nettime);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));
        params.addBodyParameter("invitecode", registerCode);
        params.addBodyParameter("photourl", userIcon);
        params.addBodyParameter("username", userName);

        callback.setInterface(ApiEndpoint.JOIN_INVITE.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * The formatted time feeds only the sign here; the body carries the fixed value, passID and
     * province.
     */
    @Override
    public Callback.Cancelable removeByThreeFields(String certificatePassId, String certificateProvinceId, String certificatePassword, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.CERTIFICATE.getValue()));

        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        params.addBodyParameter("", "6");
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));
        params.addBodyParameter("passID", certificatePassId);
        params.addBodyParameter("province", certificateProvinceId);

        callback.setInterface(ApiEndpoint.CERTIFICATE.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Posts to the same CERTIFICATE endpoint as removeByThreeFields, adding a password field with
     * accountPassword as given.
     */
    @Override
    public Callback.Cancelable queryByFourFields(String passId, String accountPassword, String identityCardId, String passwordRepeat, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.CERTIFICATE.getValue()));

        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        params.addBodyParameter("", "6");
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));
        params.addBodyParameter("passID", passId);
        params.addBodyParameter("province", identityCardId);
        params.addBodyParameter("password", accountPassword);

        callback.setInterface(ApiEndpoint.CERTIFICATE.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Delegates with a null classId. Because TextUtils.isEmpty(null) is true, queryBySixFields
     * then leaves out Answer1.
     */
    @Override
    public Callback.Cancelable queryByFiveFields(String UserName, String mobilePhone, String qq, String UserIcon, String UserId, ApiCallback callback) {
        return queryBySixFields(UserName, null, mobilePhone, qq, UserIcon, UserId, callback);
    }

    /**
     * Updates profile fields on UPDATE_INFO. Unlike the time-stamped calls, no sign or time is
     * added.
     */
    @Override
    public Callback.Cancelable queryBySixFields(String userName, String classId, String mobilePhone, String qq, String userIcon, String userId, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.UPDATE_INFO.getValue()));

        // PhotoUrl is always present: a null or empty icon is sent as an empty string rather than
        // omitted.
        if (!TextUtils.isEmpty(userIcon)) {
            params.addBodyParameter("PhotoUrl", userIcon);
        } else {
            params.addBodyParameter("PhotoUrl", "");
        }

        params.addBodyParameter("QQ", qq);
        params.addBodyParameter("Realname", userName);
        params.addBodyParameter("Mobile", mobilePhone);
        // Answer1 is sent only for a non-empty classId, so a null or "" value drops the field
        // entirely.
        if (!TextUtils.isEmpty(classId)) {
            params.addBodyParameter("Answer1", classId);
        }

        callback.setInterface(ApiEndpoint.UPDATE_INFO.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Posts only the wenli field to the same UPDATE_INFO endpoint used for profile updates.
     */
    @Override
    public Callback.Cancelable queryByNamePair(String arraytype, String exampapperId, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.UPDATE_INFO.getValue()));

        params.addBodyParameter("wenli", arraytype);

        callback.setInterface(ApiEndpoint.UPDATE_INFO.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Posts with no body fields to GET_EWT_APP_UESR_INFO.
     */
    @Override
    public Callback.Cancelable submitByName(String userId, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.GET_EWT_APP_UESR_INFO.getValue()));

        callback.setInterface(ApiEndpoint.GET_EWT_APP_UESR_INFO.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Asks the update service about this install by sending the installed versionCode and the OS
     * type "android".
     */
    @Override
    public Callback.Cancelable queryWithContext(Context ctx, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.appUpdateUrl().concat(ApiEndpoint.DEFAULT_EMPTY.getValue()));
        // Falls back to 1 if the package lookup throws; the exception is logged and the request
        // still goes out.
        int versionCode = 1;
        try {
            PackageInfo packageInfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Logger.e(e);
        }

        params.addBodyParameter("Versionid", String.valueOf(versionCode));
        params.addBodyParameter("ostype", "android");
        params.addBodyParameter("sign", SignUtils.signParams("android", String.valueOf(versionCode)));

        // The tag is a literal string rather than an ApiEndpoint alias.
        callback.setInterface("getAppUpdate");

        return httpClient.post2(params, callback);
    }

    /**
     * Submits feedback text, signed over the content itself.
     */
    @Override
    public Callback.Cancelable resetByName(String content, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.ewtApiUrl().concat(ApiEndpoint.COMMIT_ADVICE.getValue()));

        params.addBodyParameter("advice_content", content);
        params.addBodyParameter("sign", SignUtils.signParams(content));

        callback.setInterface(ApiEndpoint.COMMIT_ADVICE.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Fetches the advice list with a sign built from no extra values.
     */
    @Override
    public Callback.Cancelable submit(ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.ewtApiUrl().concat(ApiEndpoint.ADVICE_LIST.getValue()));

        params.addBodyParameter("sign", SignUtils.signParams());

        callback.setInterface(ApiEndpoint.ADVICE_LIST.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Posts the type, amount and description to GRADE_ADD. The amount travels under "addvalue",
     * and the time and sign follow the same offset rules as the other member calls.
     */
    @Override
    public Callback.Cancelable queryRange(int type, int values, String infoJson, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.GRADE_ADD.getValue()));

        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("addvalue", String.valueOf(values));
        params.addBodyParameter("description", infoJson);
        params.addBodyParameter("", "6");

        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        params.addBodyParameter("Now", nettime);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));

        callback.setInterface(ApiEndpoint.GRADE_ADD.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Mirror of queryRange aimed at GRADE_SUB; the amount still uses the key "addvalue".
     */
    @Override
    public Callback.Cancelable updateRange(int type, int values, String infoJson, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.GRADE_SUB.getValue()));

        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("addvalue", String.valueOf(values));
        params.addBodyParameter("description", infoJson);
        params.addBodyParameter("", "6");

        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));

        params.addBodyParameter("Now", nettime);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));

        callback.setInterface(ApiEndpoint.GRADE_SUB.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Requests GRADE_REGULAR_LIST with no body fields.
     */
    @Override
    public Callback.Cancelable reset(ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.GRADE_REGULAR_LIST.getValue()));

        callback.setInterface(ApiEndpoint.GRADE_REGULAR_LIST.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Sends opusNo as cardtype to MY_GRADE together with the time and the time-based sign.
     */
    @Override
    public Callback.Cancelable updateByNamePair(String avatarUrl, String opusNo, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.memberUrl().concat(ApiEndpoint.MY_GRADE.getValue()));

        params.addBodyParameter("", "6");
        params.addBodyParameter("cardtype", opusNo);
        if (0 == NetworkInfo2.startTime) {
            NetworkInfo2.startTime = (long) SpUtils.getShare(context, "CURR_TIME_DIFF", (long) 0);
        }
        long time = System.currentTimeMillis() + NetworkInfo2.startTime;
        UrlConfig.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String nettime = UrlConfig.dateFormat.format(new Date(time));
        params.addBodyParameter("Now", nettime);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("6", "", nettime));

        callback.setInterface(ApiEndpoint.MY_GRADE.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Posts the user id to the push URL's UpdateNotifyOffLineTime path, signed with userId between
     * empty strings, and tags the callback NOTICEREADED.
     */
    @Override
    public Callback.Cancelable refreshByName(String userId, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.pushUrl().concat(ApiEndpoint.UpdateNotifyOffLineTime.getValue()));

        params.addBodyParameter("userId", userId);

        params.addBodyParameter("sign", SignUtils.joinAndEncode("", userId, ""));
        callback.setInterface(ApiEndpoint.NOTICEREADED.getAlias());

        return httpClient.post2(params, callback);
    }

    /**
     * Sends the module type, converted to text, and offlineid (under "userId") to UpdatClickTime.
     * The sign wraps both between empty strings, and the callback is tagged NOTICEREADED.
     */
    @Override
    public Callback.Cancelable queryByTypeName(int adModuleType, String offlineid, ApiCallback callback) {
        RequestParams params = new RequestParams(ApiUrls.pushUrl().concat(ApiEndpoint.UpdatClickTime.getValue()));

        params.addBodyParameter("offlinetype", "" + adModuleType);
        params.addBodyParameter("userId", offlineid);
        params.addBodyParameter("sign", SignUtils.joinAndEncode("", "" + adModuleType, offlineid, ""));
        callback.setInterface(ApiEndpoint.NOTICEREADED.getAlias());

        return httpClient.post2(params, callback);
    }
}

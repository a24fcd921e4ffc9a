/*
 * Builds one xUtils RequestParams per server call and hands it to the shared HttpRequester,
 * returning that requester's Cancelable. Each URL is a UrlBuilder base (base, message, ad, sms or
 * update) joined with an ApiEndpoint path. Each method fills in form fields and tags the
 * ActionCallback with an interface name before dispatch. Many methods compute a timestamp from the
 * device clock plus DebugConfig.timeDiff, which is loaded lazily from preferences, and format it
 * with the shared MessageUtil.dateFormat after forcing GMT+08:00. Signatures come from SignUtils,
 * either keyed over field values between two copies of the key string, or over Sid, the app secret
 * and that timestamp.
 */
package com.valvotro.ewt360.protocol.api.impl;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.valvotro.ewt360.config.DebugConfig;
import com.valvotro.ewt360.http.HttpRequester;
import com.valvotro.ewt360.http.HttpRequester.ApiEndpoint;
import com.valvotro.ewt360.utils.CryptoUtil;
import com.valvotro.ewt360.utils.MessageUtil;
import com.valvotro.ewt360.utils.PrefUtils;
import com.valvotro.ewt360.utils.SignUtils;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.AccountApi;

import java.util.Date;
import java.util.TimeZone;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 用户相关的协议
 */
public class AccountApiImpl implements AccountApi {
    /**
     * Used to read the stored clock offset from preferences; checkAppUpdate reads package data
     * from its own context parameter instead.
     */
    private Context context;
    /**
     * Obtained once in the constructor and shared by every call; its post or get sends the built
     * params and returns the Cancelable that each method passes back.
     */
    private HttpRequester httpClient;

    public AccountApiImpl(Context context) {
        this.context = context;
        // The requester is built from the same context that later preference reads use.
        this.httpClient = HttpRequester.from(context);
    }

    /**
     * 获取服务器时间
     *
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable getTime(ActionCallback callback) {
        // Only the base URL and endpoint path; no fields and no signature are added for this call.
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.GET_TIME.path()));
        // The interface name is set before the callback goes to the requester, so the callback
        // already carries it when a response or error reaches it; every method here follows this
        // order.
        callback.setInterface(ApiEndpoint.GET_TIME.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable getPageList(String userId, int devicetype, int page, int channel, int readStatus, int messageType, ActionCallback callback) {
        // Message endpoints use messageUrl and go out through httpClient.get, while most other
        // calls here post.
        RequestParams params = new RequestParams(UrlBuilder.messageUrl().concat(ApiEndpoint.GETPAGELIST.path()));
        params.addBodyParameter("userId", userId);
        // Ints become strings by concatenation, e.g. page 3 is sent as "3".
        params.addBodyParameter("devicetype", devicetype + "");
        params.addBodyParameter("page", page + "");
        params.addBodyParameter("channel", channel + "");
        params.addBodyParameter("readStatus", readStatus + "");
        params.addBodyParameter("messageType", messageType + "");
        // Values enter the signature in alphabetical order of their field names (channel,
        // devicetype, messageType, page, readStatus, userId), framed by the key string at both
        // ends; a new field has to take its sorted place to keep this pattern.
        params.addBodyParameter("sign", SignUtils.signKeyed("YOUR_SIGN_KEY", channel + "", devicetype + "", messageType + "", page + "", readStatus + "", userId, "YOUR_SIGN_KEY"));
        callback.setInterface(ApiEndpoint.GETPAGELIST.interfaceName());
        return httpClient.get(params, callback);
    }

    @Override
    public Callback.Cancelable markReaded(String userId, int channel, int notifyId, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.messageUrl().concat(ApiEndpoint.READED.path()));
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("channel", channel + "");
        params.addBodyParameter("notifyId", notifyId + "");
        // Same sorted order as getPageList: channel, notifyId, userId, framed by the key string.
        params.addBodyParameter("sign", SignUtils.signKeyed("YOUR_SIGN_KEY", channel + "", notifyId + "", userId, "YOUR_SIGN_KEY"));
        callback.setInterface(ApiEndpoint.READED.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable getAdBannerList(String version, int moduleType, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.adUrl().concat(ApiEndpoint.GET_AD_BANNER_LIST.path()));
        // The device type is the fixed "1", and that same "1" is the first value signed below.
        params.addBodyParameter("devicetype", "1");
        params.addBodyParameter("version", version);
        // Signed in sorted field order devicetype, moduletype, version; moduletype is added after
        // the sign field, which does not matter because the signature is computed from the values
        // passed here, not from the params.
        params.addBodyParameter("sign", SignUtils.signKeyed("YOUR_SIGN_KEY", "1", moduleType + "", version, "YOUR_SIGN_KEY"));
        params.addBodyParameter("moduletype", moduleType + "");
        callback.setInterface(ApiEndpoint.GET_AD_BANNER_LIST.interfaceName());
        return httpClient.post(params, callback);
    }

    /**
     * 获取验证码
     *
     * @param phoneNumber 手机号
     */
    @Override
    public Callback.Cancelable getVerifyCode(String phoneNumber, ActionCallback callback){
        RequestParams params = new RequestParams(UrlBuilder.smsUrl().concat(ApiEndpoint.GET_VERIFY_CODE.path()));
        params.addBodyParameter("phoneNumber", phoneNumber);
        // Unkeyed signature over the phone number alone, the same value sent as phoneNumber.
        params.addBodyParameter("sign", SignUtils.sign(phoneNumber));

        callback.setInterface(ApiEndpoint.GET_VERIFY_CODE.interfaceName());
        return httpClient.post(params, callback);
    }

    /**
     * 检查应用升级
     *
     * @param context  内容上下文
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable checkAppUpdate(Context context, ActionCallback callback) {
        // The update URL is joined with the DEFAULT_EMPTY endpoint path.
        RequestParams params = new RequestParams(UrlBuilder.updateUrl().concat(ApiEndpoint.DEFAULT_EMPTY.path()));
        int versionCode;
        try {
            // The version code comes from the package of the context passed in; GET_ACTIVITIES
            // also asks for the activity list, though only versionCode is read.
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            // Any exception from the package lookup falls back to version code 1, so the request
            // is still sent and signed with "1".
            versionCode = 1;
        }

        params.addBodyParameter("Versionid", String.valueOf(versionCode));
        params.addBodyParameter("ostype", "android");
        // Signed values are the os type then the version string, the same two values sent as
        // ostype and Versionid.
        params.addBodyParameter("sign", SignUtils.sign("android", String.valueOf(versionCode)));
        // A literal interface name is used here rather than an ApiEndpoint constant, so changes to
        // the endpoint names leave this one as it is.
        callback.setInterface("getAppUpdate");

        return httpClient.post(params, callback);
    }

    /**
     * 登录
     *
     * @param username 用户名
     * @param password 密码
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable login(String username, String password, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.LOGIN.path()));

        // timeDiff is static and shared by all callers; zero is read as not loaded, so the
        // CURR_TIME_DIFF preference is fetched with 0L as default, and the cast needs the stored
        // value to be a Long. If the stored offset is itself 0, the read repeats on every call
        // with the same result.
        if (DebugConfig.timeDiff == 0) {
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        // The offset corrects the device clock, e.g. a local reading of 1,000,000 ms with timeDiff
        // 5,000 gives 1,005,000 ms.
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        // The shared formatter's zone is set again right before each use, so the string comes out
        // in GMT+08:00 whatever the device zone or any earlier setting on that formatter.
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        // Platform "2" and Sid "6" are fixed; the Sid value is also the first value in the
        // signature below.
        params.addBodyParameter("Platform", "2");
        params.addBodyParameter("Sid", "6");
        params.addBodyParameter("Now", formatedNow);
        params.addBodyParameter("username", username);
        // The password is encrypted with CryptoUtil under the key string before being added; the
        // username goes as given.
        params.addBodyParameter("password", CryptoUtil.encrypt(password, "YOUR_SIGN_KEY"));
        // The signature covers the Sid, the app secret and the very string sent as Now, so both
        // must come from this call's formatedNow.
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.LOGIN.interfaceName());
        return httpClient.post(params, callback);
    }

    /**
     * 使用手机号注册
     *
     * @param mobile   手机号
     * @param password 密码
     * @param code     验证码
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable registerByMobile(String mobile, String password, String code, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.REGISTER_BY_MOBILE.path()));

        if (DebugConfig.timeDiff == 0) {
            // Same lazy offset load, clock correction and GMT+08:00 formatting as in login.
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("Sid", "6");
        params.addBodyParameter("Now", formatedNow);
        // messageType is the fixed "2"; the signature over Sid, app secret and Now does not
        // include it.
        params.addBodyParameter("messageType", "2");
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        params.addBodyParameter("Mobile", mobile);
        // Encrypted the same way as in login; Mobile and Code go as given.
        params.addBodyParameter("password", CryptoUtil.encrypt(password, "YOUR_SIGN_KEY"));
        params.addBodyParameter("Code", code);

        callback.setInterface(ApiEndpoint.REGISTER_BY_MOBILE.interfaceName());
        return httpClient.post(params, callback);
    }


    /**
     * 证书认证
     *
     * @param passId   证书号
     * @param password 证书密码
     * @param province 省份
     * @param city     城市
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable certificate(String passId, String password, String province, String city, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.CERTIFICATE.path()));

        if (DebugConfig.timeDiff == 0) {
            // Timestamp built as in login; here it is used for the signature.
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("Sid", "6");
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        // passID, province and password are added as given.
        params.addBodyParameter("passID", passId);
        params.addBodyParameter("province", province);
        params.addBodyParameter("password", password);

        callback.setInterface(ApiEndpoint.CERTIFICATE.interfaceName());
        return httpClient.post(params, callback);
    }

    /**
     * 更新用户信息
     *
     * @param realName 真实姓名
     * @param mobile   手机号
     * @param qq       qq
     * @param photoUrl 头像
     * @param nickName 昵称
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable updateInfo(String realName, String mobile, String qq, String photoUrl, String nickName, ActionCallback callback) {
        // Passes a null answer1, which the full overload leaves out because TextUtils.isEmpty is
        // true for null.
        return updateInfo(realName, null, mobile, qq, photoUrl, nickName, callback);
    }

    @Override
    public Callback.Cancelable updateInfo(String realName, String answer1, String mobile, String qq, String photoUrl, String nickName, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.UPDATE_INFO.path()));

        // A null or empty photo URL is replaced by the fixed "p1", so PhotoUrl is always present
        // in this request.
        if (!TextUtils.isEmpty(photoUrl)) {
            params.addBodyParameter("PhotoUrl", photoUrl);
        } else {
            params.addBodyParameter("PhotoUrl", "p1");
        }
        // QQ, Realname and Mobile are added even when null or empty, unlike PhotoUrl and Answer1.
        params.addBodyParameter("QQ", qq);
        params.addBodyParameter("Realname", realName);
        params.addBodyParameter("Mobile", mobile);
        // Answer1 is sent only when non-empty.
        if (!TextUtils.isEmpty(answer1)) {
            params.addBodyParameter("Answer1", answer1);
        }

        callback.setInterface(ApiEndpoint.UPDATE_INFO.interfaceName());
        return httpClient.post(params, callback);
    }

    /**
     * QQ登录
     *
     * @param openId   openId
     * @param nickName 昵称
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable qqLogin(String openId, String nickName, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.QQ_LOGIN.path()));

        if (DebugConfig.timeDiff == 0) {
            // Same timestamp steps as login.
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("OpenID", openId);
        params.addBodyParameter("NickName", nickName);
        // Types "1", Platform "2" and Sid "6" are fixed; the signature covers Sid, the app secret
        // and the Now value.
        params.addBodyParameter("Types", "1");
        params.addBodyParameter("Platform", "2");
        params.addBodyParameter("Sid", "6");
        params.addBodyParameter("Now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.QQ_LOGIN.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable certificate(String passId, String province, String city, ActionCallback callback) {
        // Same endpoint, interface name and signature as the five-argument certificate, without a
        // password field.
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.CERTIFICATE.path()));

        if (DebugConfig.timeDiff == 0) {
            // Timestamp built as in login, used for the signature.
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("Sid", "6");
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        params.addBodyParameter("passID", passId);
        params.addBodyParameter("province", province);

        callback.setInterface(ApiEndpoint.CERTIFICATE.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable commitAdvice(String content, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.adUrl().concat(ApiEndpoint.COMMIT_ADVICE.path()));

        params.addBodyParameter("advice_content", content);
        // Signed over the advice text alone, the same value sent as advice_content.
        params.addBodyParameter("sign", SignUtils.sign(content));

        callback.setInterface(ApiEndpoint.COMMIT_ADVICE.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable getAdviceList(ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.adUrl().concat(ApiEndpoint.ADVICE_LIST.path()));

        // A signature over no values is the only field sent.
        params.addBodyParameter("sign", SignUtils.sign());

        callback.setInterface(ApiEndpoint.ADVICE_LIST.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable getEwtAppUserInfo(String pkg, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.GET_EWT_APP_UESR_INFO.path()));

        // The request carries only the URL; no fields are added.
        callback.setInterface(ApiEndpoint.GET_EWT_APP_UESR_INFO.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable getMyGrade(String gradeListId, String cardType, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.MY_GRADE.path()));

        // Sid and cardtype are added before the timestamp is computed; field order does not change
        // the signature, which covers Sid, the app secret and Now.
        params.addBodyParameter("Sid", "6");
        params.addBodyParameter("cardtype", cardType);

        if (DebugConfig.timeDiff == 0) {
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("Now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.MY_GRADE.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable updateWenli(String wenli, String qq, ActionCallback callback) {
        // Uses the UPDATE_INFO endpoint and interface name of updateInfo, so the callback sees the
        // same name for both calls; only wenli is sent.
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.UPDATE_INFO.path()));

        params.addBodyParameter("wenli", wenli);

        callback.setInterface(ApiEndpoint.UPDATE_INFO.interfaceName());
        return httpClient.post(params, callback);
    }

    /**
     * 获取师兄师姐列表
     *
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable getInviterList(ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.INVITER_LIST.path()));

        if (DebugConfig.timeDiff == 0) {
            // Same timestamp steps as login.
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        // This endpoint takes lowercase sid and now field names, as do isFirstUseApp, joinInvite
        // and getInviteTotalCredit, while login and the grade calls use Sid and Now; keep each
        // endpoint's casing.
        params.addBodyParameter("sid", "6");
        params.addBodyParameter("now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.INVITER_LIST.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable getIndex(String userId, int devicetype, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.messageUrl().concat(ApiEndpoint.GETINDEX.path()));
        params.addBodyParameter("devicetype", devicetype + "");
        params.addBodyParameter("userId", userId);
        // Signed in sorted order devicetype then userId, framed by the key string; userId + ""
        // puts "null" in the signature when userId is null.
        params.addBodyParameter("sign", SignUtils.signKeyed("YOUR_SIGN_KEY", devicetype + "", userId + "", "YOUR_SIGN_KEY"));
        callback.setInterface(ApiEndpoint.GETINDEX.interfaceName());
        return httpClient.get(params, callback);
    }

    /**
     * 查询是否首次使用应用
     *
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable isFirstUseApp(String openId, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.IS_FIRST_USE_APP.path()));

        if (DebugConfig.timeDiff == 0) {
            // Same timestamp steps as login.
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        // Same lowercase sid and now fields and signature as getInviterList.
        params.addBodyParameter("sid", "6");
        params.addBodyParameter("now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.IS_FIRST_USE_APP.interfaceName());
        return httpClient.post(params, callback);
    }

    /**
     * 获取加入邀请接口
     *
     * @param username   用户名
     * @param photo_url  头像地址
     * @param inviteCode 邀请码
     * @param callback   网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable joinInvite(String username, String photo_url, String inviteCode, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.JOIN_INVITE.path()));

        if (DebugConfig.timeDiff == 0) {
            // Same timestamp steps as login.
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("sid", "6");
        params.addBodyParameter("now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        // The invite fields follow the signed fields; the signature covers only sid, the app
        // secret and now, not these values.
        params.addBodyParameter("invitecode", inviteCode);//邀请码
        params.addBodyParameter("photourl", photo_url);
        params.addBodyParameter("username", username);

        callback.setInterface(ApiEndpoint.JOIN_INVITE.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable addGrade(int cardType, int value, String description, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.GRADE_ADD.path()));

        // Both ints go as decimal strings, e.g. cardType 2 and value 10 become "2" and "10".
        params.addBodyParameter("type", String.valueOf(cardType));
        params.addBodyParameter("addvalue", String.valueOf(value));
        params.addBodyParameter("description", description);

        // Sid plus the timestamp-based signature, as in login.
        params.addBodyParameter("Sid", "6");

        if (DebugConfig.timeDiff == 0) {
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("Now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.GRADE_ADD.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable noticeReaded(String userId, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.messageUrl().concat(ApiEndpoint.NOTICEREADED.path()));
        params.addBodyParameter("userId", userId);
        // Signed over userId alone, framed by the key string.
        params.addBodyParameter("sign", SignUtils.signKeyed("YOUR_SIGN_KEY", userId, "YOUR_SIGN_KEY"));
        callback.setInterface(ApiEndpoint.NOTICEREADED.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable subGrade(int type, int value, String description, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.GRADE_SUB.path()));

        // Builds the same fields as addGrade, with the amount under addvalue; only the endpoint
        // and interface name differ.
        params.addBodyParameter("type", String.valueOf(type));
        params.addBodyParameter("addvalue", String.valueOf(value));
        params.addBodyParameter("description", description);

        params.addBodyParameter("Sid", "6");

        if (DebugConfig.timeDiff == 0) {
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("Now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.GRADE_SUB.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable sign(int type, int value, String description, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.SIGN.path()));

        // Only addvalue and description go with Sid, Now and the signature.
        params.addBodyParameter("addvalue", String.valueOf(value));
        params.addBodyParameter("description", description);

        params.addBodyParameter("Sid", "6");

        if (DebugConfig.timeDiff == 0) {
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("Now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.SIGN.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable getInviteTotalCredit(ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.INVITE_TOTAL_CREDIT.path()));

        if (DebugConfig.timeDiff == 0) {
            // Same timestamp steps, lowercase fields and signature as getInviterList.
            DebugConfig.timeDiff = (Long) PrefUtils.get(context, "CURR_TIME_DIFF", 0L);
        }
        long now = System.currentTimeMillis() + DebugConfig.timeDiff;
        MessageUtil.dateFormat.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
        String formatedNow = MessageUtil.dateFormat.format(new Date(now));

        params.addBodyParameter("sid", "6");
        params.addBodyParameter("now", formatedNow);
        params.addBodyParameter("sign", SignUtils.signKeyed("6", "YOUR_APP_SECRET", formatedNow));

        callback.setInterface(ApiEndpoint.INVITE_TOTAL_CREDIT.interfaceName());
        return httpClient.post(params, callback);
    }

    /**
     * 获取成长值法则
     *
     * @param callback 网络访问回调
     * @return 网络请求的cancelable
     */
    @Override
    public Callback.Cancelable getGradeRegularList(ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.baseUrl().concat(ApiEndpoint.GRADE_REGULAR_LIST.path()));

        // No fields and no signature; only the URL and interface name.
        callback.setInterface(ApiEndpoint.GRADE_REGULAR_LIST.interfaceName());
        return httpClient.post(params, callback);
    }


    @Override
    public Callback.Cancelable getAdBannerList(String version, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.adUrl().concat(ApiEndpoint.GET_AD_BANNER_LIST.path()));
        params.addBodyParameter("devicetype", "1");
        params.addBodyParameter("version", version);
        // Overload without moduleType: signs "1" and version only, and sends no moduletype field.
        params.addBodyParameter("sign", SignUtils.signKeyed("YOUR_SIGN_KEY", "1", version, "YOUR_SIGN_KEY"));
        callback.setInterface(ApiEndpoint.GET_AD_BANNER_LIST.interfaceName());
        return httpClient.post(params, callback);
    }

    @Override
    public Callback.Cancelable getCount(String userId, int devicetype, ActionCallback callback) {
        // Same shape as getIndex: sent with get, signed in sorted order devicetype then userId,
        // framed by the key string.
        RequestParams params = new RequestParams(UrlBuilder.messageUrl().concat(ApiEndpoint.GETCOUNT.path()));
        params.addBodyParameter("userId", userId);
        params.addBodyParameter("devicetype", devicetype + "");
        params.addBodyParameter("sign", SignUtils.signKeyed("YOUR_SIGN_KEY", devicetype + "", userId, "YOUR_SIGN_KEY"));
        callback.setInterface(ApiEndpoint.GETCOUNT.interfaceName());
        return httpClient.get(params, callback);
    }
}

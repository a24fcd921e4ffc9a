/*
 * Builds and sends page-view and device records through CLogImp from one shared instance that
 * holds the app version, a cached user id and a uuid taken from the clock when the instance is
 * created. setCurrentPage tracks the page on screen. When the url changes, it uploads the previous
 * page with the new page's referrer set, so callers only need to report page changes.
 * uploadDeviceinfo assembles a fresh DeviceInfo from Build and DeviceUtils on each call. Both
 * uploads pass the same callback, which ignores the result.
 */
package com.valvotro.ewt360.tslog;

import android.content.Context;
import android.os.Build;

import com.valvotro.ewt360.account.UserSession;
import com.valvotro.ewt360.util.DeviceUtils;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.tslog.entity.DeviceInfo;
import com.valvotro.ewt360.tslog.entity.PageInfo;

public class CLogManager {

    /**
     * Created by the first getInstance call; the Context passed then is kept, and contexts passed
     * to later calls are ignored.
     */
    private static CLogManager cLogManager;

    PageInfo pageInfo;
    CLogImp cLogImp;
    Context context;
    String uuid, uid, version;
    ActionCallback callBack;

    private CLogManager(Context context) {
        this.context = context;
        version = DeviceUtils.getAppVersion(context);
        uid = UserSession.getUid(context);
        // Fixed for this instance and appended to the uid in every record, so uid "42" and uuid
        // "123" give the key "42_123".
        uuid = System.currentTimeMillis() + "";
        cLogImp = new CLogImp(context);
        callBack = new ActionCallback(this.context) {
            @Override
            public void onResult(boolean success, int action, String message, String... params) {

            }
        };
    }


    public static CLogManager getInstance(Context context) {
        if (cLogManager == null) {
            cLogManager = new CLogManager(context);
        }
        return cLogManager;
    }


    public void resetUid(String uid) {
        this.uid = uid;
    }

    /**
     * The first non-null page is only stored. A page whose url equals the current one is ignored
     * and nothing is uploaded. The stored page's url must be non-null for the comparison.
     */
    public void setCurrentPage(PageInfo pageInfoIn) {
        if (pageInfoIn != null) {
            if (pageInfo == null) {
                pageInfo = pageInfoIn;
            } else if (!pageInfo.url.equals(pageInfoIn.url)) {
                // The old url has to be copied into ref and the old page uploaded before pageInfo
                // is replaced, because both read the current pageInfo.
                pageInfoIn.ref = pageInfo.url;
                uploadPageinfo();
                pageInfo = pageInfoIn;
            }
        }
    }

    public void uploadDeviceinfo(int terminalType, int width, int height) {
        cLogImp.uploadDeviceInformation(getDeviceinfo(terminalType, width, height), callBack);
    }

    /**
     * Requires a current page; da is the time spent on it in milliseconds, counted from its
     * inTime.
     */
    public void uploadPageinfo() {
        pageInfo.da = (System.currentTimeMillis() - pageInfo.inTime) + "";
        pageInfo.ty = "1";
        pageInfo.v = version;
        // An empty cached uid is refreshed from the session before the record key is built.
        if (uid.equals("")) {
            uid = UserSession.getUid(context);
        }
        pageInfo.uid = uid + "_" + uuid;
        cLogImp.uploadPageinfo(pageInfo, callBack);
    }


    private DeviceInfo getDeviceinfo(int terminalType, int width, int height) {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.eb = Build.MODEL;
        deviceInfo.ph = Build.VERSION.RELEASE;
        // Screen size as "width*height", for example "1080*1920".
        deviceInfo.hc = width + "*" + height;
        deviceInfo.la = DeviceUtils.getLanguage(context);
        deviceInfo.v = DeviceUtils.getAppVersion(context);
        // "2" for a pad, "1" otherwise.
        deviceInfo.sc = DeviceUtils.isPad(context) ? "2" : "1";
        deviceInfo.sv = Build.MODEL;
        deviceInfo.t = terminalType + "";
        // Reads the uid from the session on every call instead of using the cached uid field.
        deviceInfo.uid = UserSession.getUid(context) + "_" + uuid;
        deviceInfo.imsi = DeviceUtils.getImsi(context);
        return deviceInfo;
    }
}

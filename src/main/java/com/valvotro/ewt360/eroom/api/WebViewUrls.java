package com.valvotro.ewt360.eroom.api;

import com.valvotro.commom.protocol.ApiUrls;
import com.valvotro.commom.utils.UrlConfig;

/** Web pages the e-room shows in web views. */
public class WebViewUrls {

    /** The course brief page (UrlConfig's course description page) for the course id. */
    public static String getTeacherDescriptUrl(String courseId, String token) {
        return UrlConfig.courseDescUrl + courseId + "&token=" + token;
    }

    /** The premium (svip) course page on the web site; the caller appends the token. */
    public static String getSvipUrl() {
        return ApiUrls.webUrl() + "webview/svip";
    }
}

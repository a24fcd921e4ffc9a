package com.valvotro.ewt360.eroom.api;

import com.valvotro.commom.protocol.ApiUrls;

/** Web pages the e-room shows in web views. */
public class WebViewUrls {

    public static String getTeacherDescriptUrl(String teacherId, String token) {
        return ApiUrls.webUrl() + "webview/TeacherDescript?teacherid=" + teacherId + "&token=" + token;
    }

    public static String getSvipUrl() {
        return ApiUrls.webUrl() + "webview/svip";
    }
}

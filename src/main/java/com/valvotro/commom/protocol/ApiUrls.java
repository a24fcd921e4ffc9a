/*
 * Builds the server base addresses and web page URLs the app uses, choosing between two hosts on
 * each call. Every method except logUrl and rtmpUrl tests NetworkInfo2.isWifiAvailable(). When
 * that returns true, the first address is used, whose host names a staging or test subdomain;
 * otherwise the second is used. Nothing is cached, so a network change between two calls can yield
 * two different hosts. Several builders splice caller values into templates with replace, concat
 * or String.format, exactly as given.
 */
package com.valvotro.commom.protocol;

import com.valvotro.commom.config.NetworkInfo2;

public class ApiUrls {

    public static String psychologyUrl() {
        // Base addresses like this end in a slash, so a method path can be appended directly.
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/ApiPsychology/" : "https://www.edu.example/ApiPsychology/";
    }

    //个人信息模块
    public static String memberUrl() {
        // The two branches differ in subdomain as well as the staging label, and both use http.
        return NetworkInfo2.isWifiAvailable() ? "http://my.staging.edu.example/apimember/" : "http://passport.edu.example/apimember/";
    }

    public static String ewtApiUrl() {
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/ApiEwt/" : "https://www.edu.example/ApiEwt/";
    }

    public static String studyUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://study.staging.edu.example/AppStudyApi/" : "http://study.edu.example/AppStudyApi/";
    }

    /**
     * Returns exactly the same pair of addresses as ewtApiUrl.
     */
    public static String ewtApiUrlAlt() {
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/ApiEwt/" : "https://www.edu.example/ApiEwt/";
    }

    public static String appUpdateUrl() {
        // Points at a single page rather than a base, so nothing is appended.
        return NetworkInfo2.isWifiAvailable() ? "http://test.app.edu.example/apiewt/appupdate.htm" : "http://app.edu.example/apiewt/appupdate.htm";
    }

    //getAvatar
    public static String avatarUrl() {
        // Ends with uid= so the caller appends the user id.
        return NetworkInfo2.isWifiAvailable() ? "http://my.staging.edu.example/User/Avatar?uid=" : "http://passport.edu.example/User/Avatar?uid=";
    }

    public static String studyApiUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://study.staging.edu.example/AppStudyApi/" : "http://study.edu.example/AppStudyApi/";
    }

    /**
     * Returns the same pair as studyUrl and studyApiUrl.
     */
    public static String studyApiUrlAlt() {
        return NetworkInfo2.isWifiAvailable() ? "http://study.staging.edu.example/AppStudyApi/" : "http://study.edu.example/AppStudyApi/";
    }


    public static String logUrl() {
        // Fixed address, returned whatever isWifiAvailable reports.
        return  "http://plog.edu.example/tslog/";
    }

    //分析报告页面
    public static String reportUrl(String reportId, String token) {
        String reportUrl = NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/WebView/Report?reportid={}&token=" : "https://www.edu.example/WebView/Report?reportid={}&token=";
        // {} is replaced by reportId, then the token is appended. Example: reportId "12" and token
        // "t" give ...Report?reportid=12&token=t. A null reportId or token throws
        // NullPointerException.
        reportUrl = reportUrl.replace("{}", reportId);
        reportUrl = reportUrl.concat(token);
        return reportUrl;
    }

    //选大学页面
    public static String introductionUrl(String collegeId, String wl, String token, String version) {
        String introductionUrl = NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/WebView/Introduction?CollegeID={}&token=" : "https://www.edu.example/WebView/Introduction?CollegeID={}&token=";
        // The {} slot receives more than the id. collegeId "5", wl "1", version "3" and token "t"
        // give ...CollegeID=5&WL=1&version=3&token=t.
        return introductionUrl.replace("{}", collegeId + "&WL=" + wl + "&version=" + version).concat(token);
    }

    //公告详情
    public static String newsDetailUrl(String token, String newsId) {
        String newsDetailUrl = NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/webview/newsdetail/ID?token=" : "https://www.edu.example/webview/newsdetail/ID?token=";
        // replace substitutes every literal ID in the template. Each template contains it once, so
        // newsId "7" gives .../newsdetail/7?token= followed by the token.
        return newsDetailUrl.replace("ID", newsId).concat(token);
    }

    //faq
    public static String faqUrl() {
        // Ends with token= but takes no token, so the caller must append it.
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/webview/FAQ_QuestionList?token=" : "https://www.edu.example/webview/FAQ_QuestionList?token=";
    }

    public static String applyUrl() {
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/apiapply/" : "https://www.edu.example/apiapply/";
    }

    public static String siteUrl() {
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example" : "https://www.edu.example";
    }

    //职业详情
    public static String careerDetailUrl(int id, String token) {
        String careerDetailUrl = NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/webview/CareerDetail?ID=%d&token=%s"
                : "https://www.edu.example/webview/CareerDetail?ID=%d&token=%s";
        // %d needs an int id and %s the token. Id 42 with token "t" gives
        // ...CareerDetail?ID=42&token=t, and a null token is formatted as the text null.
        return String.format(careerDetailUrl, id, token);
    }

    //专业详情
    public static String majorIntroductionUrl(int id, String token) {
        String majorUrl = NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/webview/MajorIntroduction?ID=%d&token=%s"
                : "https://www.edu.example/webview/MajorIntroduction?ID=%d&token=%s";
        // Same formatting rule as careerDetailUrl, producing ...MajorIntroduction?ID=42&token=t
        // for the same inputs.
        return String.format(majorUrl, id, token);
    }

    // 站内信
    public static String messageCenterUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://messagecenter.staging.edu.example/v4/home/" : "http://messagecenter.edu.example/v4/home/";
    }

    /**
     * 推送信息反馈
     */
    public static String pushUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://messagecenter.staging.edu.example/Push/" : "http://messagecenter.edu.example/Push/";
    }

    //直播
    public static String liveApiUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://live.staging.edu.example/LiveApi/" : "http://live.edu.example/LiveApi/";
    }

    //live界面
    public static String liveUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://live.staging.edu.example/" : "http://live.edu.example/";
    }

    //rtmp直播地址
    public static String rtmpUrl() {
        // Fixed stream base for RTMP, not switched on Wi-Fi.
        return "rtmp://live1.aliyun.edu.example/live/";
    }
    //心理
    public static String xinliUrl() {
        return NetworkInfo2.isWifiAvailable() ? "http://xinli.staging.edu.example/AppXinLiApi/" : "http://xinli.edu.example/AppXinLiApi/";
    }

    //web页面
    public static String webUrl() {
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/" : "https://www.edu.example/";
    }

    public static String applyNationUrl() {
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/ApiApplyNation/" : "https://www.edu.example/ApiApplyNation/";
    }

    //webview 修改密码
    public static String modifyPasswordUrl(String token) {
        // concat runs only in the chosen branch. A null token throws NullPointerException.
        return NetworkInfo2.isWifiAvailable() ? "https://www.staging.edu.example/webview/ModifyPassword?token=".concat(token) : "https://www.edu.example/webview/ModifyPassword?token=".concat(token);
    }


    public static String bbsUrl() {
        // The Wi-Fi branch uses a test subdomain rather than staging.
        return NetworkInfo2.isWifiAvailable() ? "http://test.bbs.edu.example/" : "http://bbs.edu.example/";
    }
}

/*
 * Sends Umeng analytics events through MobclickAgent, one static method per user action, each with
 * a fixed event ID and no extra attributes. The comment-list, course-comment, posting and sign-in
 * methods do nothing when the context is null, while the methods above them pass it on unchecked.
 * logPageWithAccount is different: it files an error report that joins a page title with the
 * stored account, instead of counting an event.
 */
package com.valvotro.commom.utils;

import android.content.Context;

import com.valvotro.commom.account.AccountPrefs;
import com.umeng.analytics.MobclickAgent;

/**
 * Each method passes a fixed event ID string to MobclickAgent.onEvent. The IDs are kept exactly as written,
 * spelling included, since any change yields a different ID.
 */
public class EventTracker {
    /**
     * 获取验证码
     */
    public static void logGetAuthentication(Context mContex) {
        // This overload takes only the context and the ID, so no attributes go with the event.
        MobclickAgent.onEvent(mContex, "GetAuthentication");
    }

    /**
     * 注册下一步
     */
    public static void logRegisterNextStep(Context mContex) {
        MobclickAgent.onEvent(mContex, "RegisterNextStep");
    }

    /**
     * 活动下一步
     */
    public static void logActivityNextStep(Context mContex) {
        MobclickAgent.onEvent(mContex, "ActivityNextStep");
    }

    /**
     * 完善个人信息
     */
    public static void logFinishPersonInfo(Context mContex) {
        // The event ID and the method name are spelled differently; search the analytics data for
        // the ID exactly as written here.
        MobclickAgent.onEvent(mContex, "FinshPersonInfomation");
    }

    /**
     * 登入
     */
    public static void logLogin(Context mContex) {
        MobclickAgent.onEvent(mContex, "Login");
    }

    /**
     * Recommend_search搜索入口
     */
    public static void logRecommendSearchEntrance(Context mContext) {
        MobclickAgent.onEvent(mContext, "Recommend_SearchEntrance");
    }

    /**
     * All_Subject点击的科目
     */
    public static void logAllSubject(Context mContext) {
        MobclickAgent.onEvent(mContext, "All_Subject");
    }

    /**
     * All_Grade点击的年级
     */
    public static void logAllGrade(Context mContext) {
        MobclickAgent.onEvent(mContext, "All_Grade");
    }

    /**
     * 进入播放量
     */
    public static void logAllPlayMost(Context mContext) {
        MobclickAgent.onEvent(mContext, "All_PlayMost");
    }

    /**
     * 点击进入课程结果列表
     */
    public static void logSearchResultList(Context mContext) {
        MobclickAgent.onEvent(mContext, "SearchResultList");
    }


    /**
     * 进入课程后点击播放
     */
    public static void logDetailPlay(Context mContext) {
        MobclickAgent.onEvent(mContext, "Detail_Play");
    }

    /**
     * 进入课程后选择课程介绍
     */
    public static void logDetailIntroduction(Context mContext) {
        MobclickAgent.onEvent(mContext, "Detail_Introdution");
    }


    /**
     * 进入课程后点击下载
     */
    public static void logDetailDown(Context mContext) {
        MobclickAgent.onEvent(mContext, "Detail_Down");
    }

    /**
     * 进入下载后进入选集
     */
    public static void logDownOption(Context mContext) {
        MobclickAgent.onEvent(mContext, "Down_Option");
    }

    /**
     * 进入下载页后点击播放
     */
    public static void logDownPlay(Context mContext) {
        MobclickAgent.onEvent(mContext, "Down_play");
    }

    /**
     * 评论列表
     */
    public static void logCommentListClick(Context mContext) {
        // A null context makes this a no-op instead of passing null to MobclickAgent; each method
        // below repeats the same guard.
        if (mContext != null)
            MobclickAgent.onEvent(mContext, "Comment_ListClick");
    }
    /**
     * 课程详情评论列表
     */
    public static void logCourseDetailCommentListClick(Context mContext) {
        if (mContext != null)
            MobclickAgent.onEvent(mContext, "CourseDetailComment_ListClick");
    }

    /**
     * 课程详情评论提交按钮单击
     */
    public static void logCourseDetailCommentSubmitClick(Context mContext) {
        if (mContext != null)
            MobclickAgent.onEvent(mContext, "CourseDetailComment_SubmitClick");
    }

    /**
     * 课程详情评论提交页面
     */
    public static void logCourseDetailCommentSubmitPage(Context mContext) {
        if (mContext != null)
            MobclickAgent.onEvent(mContext, "CourseDetailComment_SubmitPage");
    }

    /**
     * 进入Post
     */
    public static void logEnterPosting(Context mContext) {
        // Shares its doc comment with logEnterPostingClick, but the two IDs differ, so entering
        // the posting screen and the click that enters it are counted separately.
        if (mContext != null)
            MobclickAgent.onEvent(mContext, "Enter_Posting");
    }

    /**
     * 进入Post
     */
    public static void logEnterPostingClick(Context mContext) {
        if (mContext != null)
            MobclickAgent.onEvent(mContext, "Enter_Posting_click");
    }
    /**
     * 社区签到
     */
    public static void logCommunitySignIn(Context mContext) {
        if (mContext != null)
            MobclickAgent.onEvent(mContext, "Community_Sign_In");
    }




    /**
     * 记录用户数据
     * @param mContext
     * @param pageTitle
     */
    public static void logPageWithAccount(Context mContext, String pageTitle) {
        // The stored account is read on every call; if it is null, the message still builds, with
        // the text "null" after the label.
        String account = AccountPrefs.getAccount(mContext);
        // Goes through reportError, so it shows up among error reports, not events; for page
        // "Home" and account "u1" the text is "Home Current account: u1".
        MobclickAgent.reportError(mContext, pageTitle + " Current account: " + account);
    }
}

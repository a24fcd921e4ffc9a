/*
 * Builds endpoint URLs for the forum API by appending a fixed "mod" and "action" query to a base
 * address. The base is picked again on every call from the Wi-Fi state and the useTestServer flag,
 * so two calls to the same method can return different hosts if either changes in between. Every
 * method except getThreadPostUrl returns one fixed action.
 */
package com.valvotro.ewt360.forum.parser;

import com.valvotro.commom.config.NetworkInfo2;
import com.valvotro.ewt360.forum.model.PostDetails;
import com.valvotro.ewt360.forum.model.SubjectComment;

public class ForumUrls {
    /**
     * Public, mutable and true by default. It takes effect only while Wi-Fi is reported available,
     * and a change applies to the next URL built.
     */
    public static Boolean useTestServer = true;

    public static String getForumDetailUrl() {
        return getBaseUrl().concat("?mod=forum&action=getforumdetail");
    }

    /**
     * NetworkInfo2.isWifiAvailable() 为 true 时由 useTestServer 决定地址（true 时为测试地址），否则使用正式地址
     *
     * @return 接口基础地址
     */
    private static String getBaseUrl() {
        // With Wi-Fi available the flag picks between the test and production hosts. Without Wi-Fi
        // the production host is always used, whatever the flag says.
        if (NetworkInfo2.isWifiAvailable()) {
            return useTestServer ? "http://test.bbs.ewt360.com/api.php" : "http://bbs.ewt360.com/api.php";
        }
        return  "http://bbs.ewt360.com/api.php";
    }

    /**
     * 获取有图片的帖子
     *
     * @return 帖子url
     */
    public static String getPicThreadListUrl() {
        return getBaseUrl().concat("?mod=forum&action=getpicthreadlist");
    }

    /**
     * 获取推荐帖子
     *
     * @return 推荐帖子url
     */
    public static String getRecommendUrl() {
        return getBaseUrl().concat("?mod=forum&action=getrecommend");
    }

    public static String getFavoriteListUrl() {
        return getBaseUrl().concat("?mod=forum&action=getfavoritelist");
    }

    public static String checkPostPermUrl() {
        return getBaseUrl().concat("?mod=forum&action=checkpostperm");
    }

    public static String getMySendThreadUrl() {
        return getBaseUrl().concat("?mod=user&action=getmysendthread");
    }

    public static String getMyPostThreadUrl() {
        return getBaseUrl().concat("?mod=user&action=getmypostthread");
    }

    public static String addFavoriteUrl() {
        return getBaseUrl().concat("?mod=forum&action=addfavorite");
    }

    public static String deleteFavoriteUrl() {
        return getBaseUrl().concat("?mod=forum&action=deletefavorite");
    }

    public static String checkFavoriteUrl() {
        return getBaseUrl().concat("?mod=forum&action=checkfavorite");
    }

    public static String modifyUsernameUrl() {
        return getBaseUrl().concat("?mod=user&action=modifyusername");
    }

    public static String uploadAvatarUrl() {
        return getBaseUrl().concat("?mod=user&action=uploadavatar");
    }

    public static String loginUrl() {
        return getBaseUrl().concat("?mod=token&action=login");
    }

    public static String checkUsernameUrl() {
        return getBaseUrl().concat("?mod=user&action=checkusername");
    }

    public static String viewThreadUrl() {
        return getBaseUrl().concat("?mod=forum&action=viewthreadnew");
    }


    public static String uploadImageUrl() {
        return getBaseUrl().concat("?mod=forum&action=uploadimage");
    }

    /**
     * 发表主题或回复主题
     *
     * @param comment 为 PostDetails 时发表主题，否则回复主题
     * @return 对应的url
     */
    public static String getThreadPostUrl(SubjectComment comment) {
        // instanceof is false for null and for any SubjectComment that is not a PostDetails, so
        // those cases all get the "replaythread" action, and only PostDetails gets "addthread".
        if (comment instanceof PostDetails) {
            return getBaseUrl().concat("?mod=forum&action=addthread");
        } else {
            return getBaseUrl().concat("?mod=forum&action=replaythread");
        }
    }

    public static String noticeThreadUrl() {
        return getBaseUrl().concat("?mod=forum&action=noticethread");
    }

    public static String checkThreadAbocUrl() {
        return getBaseUrl().concat("?mod=forum&action=checkthreadaboc");
    }

    /**
     * 获取个人信息
     */
    public static String getInfoUrl() {
        return getBaseUrl().concat("?mod=user&action=getinfo");
    }

    public static String doThreadAbocUrl() {
        return getBaseUrl().concat("?mod=forum&action=dothreadaboc");
    }

    public static String noticePostUrl() {
        return getBaseUrl().concat("?mod=forum&action=noticepost");
    }

    /**
     * 获取Banner图
     */
    public static String bannerListUrl() {
        return getBaseUrl().concat("?mod=forum&action=bannerlist");
    }

    /**
     * 检测是否签到
     */
    public static String checkSignUrl() {
        return getBaseUrl().concat("?mod=sign&action=checksign");
    }

    /**
     * 签到动作
     */
    public static String doSignUrl() {
        return getBaseUrl().concat("?mod=sign&action=dosign");
    }

    public static String threadListUrl() {
        return getBaseUrl().concat("?mod=forum&action=threadlist");
    }

    /**
     * 回复帖子
     */
    public static String replayPostUrl() {
        return getBaseUrl().concat("?mod=forum&action=replaypost");
    }

    /**
     * 获取所有版块
     */
    public static String getAllForumUrl() {
        return getBaseUrl().concat("?mod=forum&action=getallforum");
    }

    public static String getMyFocusForumUrl() {
        return getBaseUrl().concat("?mod=forum&action=getmyfocusforum");
    }

    public static String doForumFocusUrl() {
        return getBaseUrl().concat("?mod=forum&action=doforumfocus");
    }

    /**
     * 排序我关注的版块
     */
    public static String doUpdateFocusSortUrl() {
        return getBaseUrl().concat("?mod=forum&action=doupdatefocussort");
    }

    /**
     * 删除楼层
     */
    public static String doDeleteFloorUrl() {
        return getBaseUrl().concat("?mod=forum&action=dodeletefloor");
    }

    /**
     * 删除主题
     */
    public static String deleteThreadUrl() {
        return getBaseUrl().concat("?mod=forum&action=delthread");
    }

    /**
     * 删除回复
     */
    public static String deletePostUrl() {
        return getBaseUrl().concat("?mod=forum&action=delpost");
    }
}

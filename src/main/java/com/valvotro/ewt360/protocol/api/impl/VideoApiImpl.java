/*
 * Builds signed POST requests for the video and course endpoints and sends them through an
 * HttpRequester. Each method joins the video base URL with an endpoint path, adds its arguments as
 * body parameters and computes a sign over the same values. It then tags the ActionCallback with
 * that endpoint's interface name and calls post. Most methods sign with SignUtils.sign over the
 * bare values; getTopicList and getCourseInfos instead use signWithKey, placing the values between
 * two copies of HTTP_REQUEST_PUBLIC_KEY. Integer arguments go through String.valueOf once for the
 * body and again for the sign, so both carry the same digits.
 */
package com.valvotro.ewt360.protocol.api.impl;

import android.content.Context;

import com.valvotro.ewt360.network.HttpRequester;
import com.valvotro.ewt360.util.SignUtils;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.VideoApi;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

public class VideoApiImpl implements VideoApi {

    // key wrapped around the signed values
    private static final String HTTP_REQUEST_PUBLIC_KEY = "YOUR_SIGN_KEY";

    private Context context;

    /**
     * Set once in the constructor; every request method posts through it.
     */
    private HttpRequester requester;

    public VideoApiImpl(Context context) {
        this.context = context;
        requester = HttpRequester.getInstance(context);
    }

    @Override
    public Callback.Cancelable upPost(int pid, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.POST_UP.getPath()));
        // For pid 42, the body gets "42" and SignUtils.sign receives the same "42".
        params.addBodyParameter("pid", String.valueOf(pid));//帖子id
        String sign = SignUtils.sign(String.valueOf(pid));//加密
        params.addBodyParameter("sign", sign);

        // Set before post so the interface name is in place when the request is sent; every method
        // in this class does the same with its own endpoint.
        actionCallback.setInterface(HttpRequester.ApiEndpoint.POST_UP.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable replyPost(int parId, String realName, String contents, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.POST_REPLY.getPath()));
        // The body names are the lowercase parid and realname, and the sign takes parId, realName,
        // contents in body order.
        params.addBodyParameter("parid", String.valueOf(parId));//帖子id
        params.addBodyParameter("realname", realName);
        params.addBodyParameter("contents", contents);//回复内容
        String sign = SignUtils.sign(String.valueOf(parId), realName, contents);//加密
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.POST_REPLY.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getTopicList(ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.GET_ZHUANTI.getPath()));
        // With nothing to send, the sign input is just the key twice, and sign is the only body
        // parameter.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.GET_ZHUANTI.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getParPostList(String courseId, int topicId, int pageIndex, int pageSize, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.PAR_POST_LIST.getPath()));
        // courseid, page and pageSize are sent and signed in that order.
        params.addBodyParameter("courseid", courseId);//课程id
        params.addBodyParameter("page", String.valueOf(pageIndex));
        params.addBodyParameter("pageSize", String.valueOf(pageSize));
        String sign = SignUtils.sign(courseId,
                String.valueOf(pageIndex), String.valueOf(pageSize));//加密
        params.addBodyParameter("sign", sign);

        actionCallback.setInterface(HttpRequester.ApiEndpoint.PAR_POST_LIST.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    /**
     * 微课搜索
     *
     * @param keywords
     * @param pageIndex
     * @param pageSIze
     * @param actionCallback
     * @return
     */
    @Override
    public Callback.Cancelable searchVideos(String keywords, int pageIndex, int pageSIze, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.SEARCH_LIST.getPath()));
        params.addBodyParameter("keywords", keywords);
        params.addBodyParameter("page", String.valueOf(pageIndex));
        params.addBodyParameter("pageSize", String.valueOf(pageSIze));
        // Keywords are signed as passed: for keywords "math", page 1 and size 10, the sign input
        // is "math", "1", "10".
        String sign = SignUtils.sign(keywords, String.valueOf(pageIndex), String.valueOf(pageSIze));//加密
        params.addBodyParameter("sign", sign);

        actionCallback.setInterface(HttpRequester.ApiEndpoint.SEARCH_LIST.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    /**
     * 最近更新
     *
     * @param time
     * @param actionCallback
     * @return
     */
    @Override
    public Callback.Cancelable getLatestPublish(String time, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.LATEST_PUBLISH.getPath()));
        // The time string is sent as timeStamp and signed alone; getHotCourse builds the same
        // shape for its own endpoint.
        params.addBodyParameter("timeStamp", time);
        String sign = SignUtils.sign(time);//加密
        params.addBodyParameter("sign", sign);

        actionCallback.setInterface(HttpRequester.ApiEndpoint.LATEST_PUBLISH.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    /**
     * 课程详情
     *
     * @param limit
     * @param courseId
     * @param actionCallback
     * @return
     */
    @Override
    public Callback.Cancelable getCourseInfos(String limit, String courseId, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.COURSE_INFOS.getPath()));
        params.addBodyParameter("courseid", courseId);
        // courseId is signed between two copies of the class key, unlike the bare SignUtils.sign
        // that getCourseDetails uses for the same courseid parameter.
        String sign = SignUtils.signWithKey(HTTP_REQUEST_PUBLIC_KEY, courseId, HTTP_REQUEST_PUBLIC_KEY);
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.COURSE_INFOS.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    /**
     * 微课列表
     *
     * @param subjectId
     * @param gradeName
     * @param sortType
     * @param currentPage
     * @param totalCount
     * @param actionCallback
     * @return
     */
    @Override
    public Callback.Cancelable getVideoListNew(String subjectId, String gradeName, String sortType, int currentPage, int totalCount, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.VIDEO_LIST_NEW.getPath()));
        // String.valueOf leaves the text of these String arguments unchanged, so the body and the
        // sign see the same values; subjectId goes out as kemuid and totalCount as pageSize.
        params.addBodyParameter("grade", String.valueOf(gradeName));//年级名称
        params.addBodyParameter("kemuid", String.valueOf(subjectId));//科目id
        params.addBodyParameter("page", String.valueOf(currentPage));//页码
        params.addBodyParameter("pageSize", String.valueOf(totalCount));//每页显示总数
        params.addBodyParameter("sort", String.valueOf(sortType));//排序类型
        // Signed in body order grade, kemuid, page, pageSize, sort: gradeName "g", subjectId "2",
        // page 3, count 10 and sort "1" give the sign input "g", "2", "3", "10", "1".
        String sign = SignUtils.sign(gradeName, subjectId, String.valueOf(currentPage), String.valueOf(totalCount), sortType);//加密
        params.addBodyParameter("sign", sign);

        actionCallback.setInterface(HttpRequester.ApiEndpoint.VIDEO_LIST_NEW.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    /**
     * 视频评论
     *
     * @param realname
     * @param score
     * @param contents
     * @param lessonId
     * @param actionCallback
     * @return
     */
    @Override
    public Callback.Cancelable postComment(String realname, String score, String contents, String lessonId, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.POST_COMMENT.getPath()));
        params.addBodyParameter("realname", realname);
        params.addBodyParameter("score", score);
        params.addBodyParameter("contents", contents);
        params.addBodyParameter("lessonid", lessonId);
        // Signed in body order realname, score, contents, lessonid; score stays a string and is
        // not checked.
        String sign = SignUtils.sign(realname, score, contents, lessonId);//加密
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.POST_COMMENT.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    /**
     * 回复列表
     *
     * @param courseId
     * @param pid
     * @param page
     * @param pageSize
     * @param actionCallback
     * @return
     */
    @Override
    public Callback.Cancelable getRepPostList(String courseId, int pid, int page, int pageSize, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.REP_POST_LIST.getPath()));
        params.addBodyParameter("courseid", courseId);
        // pid goes out under the name postid and page size under the lowercase pagesize, while the
        // sign takes courseId, pid, page, pageSize in body order.
        params.addBodyParameter("postid", String.valueOf(pid));
        params.addBodyParameter("page", String.valueOf(page));
        params.addBodyParameter("pagesize", String.valueOf(pageSize));
        String sign = SignUtils.sign(courseId, String.valueOf(pid), String.valueOf(page), String.valueOf(pageSize));//加密
        params.addBodyParameter("sign", sign);

        actionCallback.setInterface(HttpRequester.ApiEndpoint.REP_POST_LIST.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    /**
     * 根据年级获取课程名称
     *
     * @param expireyear
     * @param actionCallback
     * @return
     */
    @Override
    public Callback.Cancelable getCourseByGrade(String expireyear, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.GET_COURSE_BY_GRADE.getPath()));
        params.addBodyParameter("expireyear", expireyear);
        // expireyear is the only body field besides sign and the whole sign input.
        String sign = SignUtils.sign(expireyear);//加密
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.GET_COURSE_BY_GRADE.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getApplyCourse(String page, String pageSize, ActionCallback actionCallback) {
        // The sign can be computed before the params exist because it depends only on page and
        // pageSize; it is added to the body first, ahead of the values it covers.
        String signStr = SignUtils.sign(page, pageSize);
        RequestParams requestParams = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.GetApplyCourse.getPath()));
        requestParams.addBodyParameter("sign", signStr);
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("pageSize", pageSize);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.GetApplyCourse.getInterfaceName());
        return requester.post(requestParams, actionCallback);
    }

    @Override
    public Callback.Cancelable addMyCollect(String courseId, ActionCallback actionCallback) {
        // addMyCollect, deleteMyCollect and updateMyCollectTime build identical requests except
        // for the endpoint: courseid plus a sign over courseId alone.
        String signStr = SignUtils.sign(courseId);
        RequestParams requestParams = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.ADD_MY_COLLECT.getPath()));
        requestParams.addBodyParameter("courseid", courseId);
        requestParams.addBodyParameter("sign", signStr);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.ADD_MY_COLLECT.getInterfaceName());
        return requester.post(requestParams, actionCallback);
    }

    @Override
    public Callback.Cancelable deleteMyCollect(String courseId, ActionCallback actionCallback) {
        String signStr = SignUtils.sign(courseId);
        RequestParams requestParams = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.DELETE_MY_COLLECT.getPath()));
        requestParams.addBodyParameter("courseid", courseId);
        requestParams.addBodyParameter("sign", signStr);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.DELETE_MY_COLLECT.getInterfaceName());
        return requester.post(requestParams, actionCallback);
    }

    @Override
    public Callback.Cancelable getMyCollectList(String page, ActionCallback actionCallback) {
        // The page size is fixed at "20" in both the sign and the body, and changing one literal
        // without the other makes the two disagree.
        String signStr = SignUtils.sign(page, "20");
        RequestParams requestParams = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.GET_MY_COLLECT_LIST.getPath()));
        requestParams.addBodyParameter("page", page);
        requestParams.addBodyParameter("pagesize", "20");
        requestParams.addBodyParameter("sign", signStr);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.GET_MY_COLLECT_LIST.getInterfaceName());
        return requester.post(requestParams, actionCallback);
    }

    @Override
    public Callback.Cancelable updateMyCollectTime(String courseid, ActionCallback actionCallback) {
        String signStr = SignUtils.sign(courseid);
        RequestParams requestParams = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.UPDATE_MY_COLLECT_TIME.getPath()));
        requestParams.addBodyParameter("courseid", courseid);
        requestParams.addBodyParameter("sign", signStr);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.UPDATE_MY_COLLECT_TIME.getInterfaceName());
        return requester.post(requestParams, actionCallback);
    }


    @Override
    public Callback.Cancelable getHotCourse(String timeStamp, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.HOT_COURSE.getPath()));
        params.addBodyParameter("timeStamp", timeStamp);
        String sign = SignUtils.sign(timeStamp);//加密
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.HOT_COURSE.getInterfaceName());
        return requester.post(params, actionCallback);
    }


    @Override
    public Callback.Cancelable getCourseDetails(String limit, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.COURSE_DETAILS.getPath()));
        // The value passed in as limit is sent as courseid and is the sole signed value.
        params.addBodyParameter("courseid", limit);
        String sign = SignUtils.sign(limit);//加密
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.COURSE_DETAILS.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable updateLessonHits(String postid, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.UPDATE_LESSON_HITS.getPath()));
        // postid is sent under the name Lessonids and is signed alone.
        params.addBodyParameter("Lessonids", postid);
        String sign = SignUtils.sign(postid);//加密
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.UPDATE_LESSON_HITS.getInterfaceName());
        return requester.post(params, actionCallback);
    }

    @Override
    public Callback.Cancelable getLessonRecords(String lessonid, ActionCallback actionCallback) {
        RequestParams params = new RequestParams(UrlBuilder.getVideoBaseUrl().concat(HttpRequester.ApiEndpoint.LESSON_RECORDS.getPath()));
        // lessonid is sent and signed alone, under the same lowercase name in the body.
        params.addBodyParameter("lessonid", lessonid);
        String sign = SignUtils.sign(lessonid);//加密
        params.addBodyParameter("sign", sign);
        actionCallback.setInterface(HttpRequester.ApiEndpoint.LESSON_RECORDS.getInterfaceName());
        return requester.post(params, actionCallback);
    }

}

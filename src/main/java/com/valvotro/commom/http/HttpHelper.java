/*
 * Sends xUtils HTTP requests through one process-wide helper that puts standard headers on the
 * caller's RequestParams before passing them to x.http(). post2 and get2 also attach a masked
 * userid header and the stored token as a body parameter, and set a 20 second connect timeout.
 * Both values are read from account preferences through the Context kept by the first getInstance
 * call. postWithoutToken adds only the base headers and keeps the library's default timeout.
 * ApiEndpoint lists server method names with numeric codes.
 */
package com.valvotro.commom.http;

import android.content.Context;

import com.valvotro.commom.account.AccountPrefs;
import com.valvotro.commom.utils.CommonHelper;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class HttpHelper {

    private static HttpHelper instance = null;

    private Context context;

    private HttpHelper(Context context) {
        this.context = context;
    }

    /**
     * Only the first call's context is stored and every later credential read uses it; contexts
     * passed afterwards are ignored.
     */
    public static HttpHelper getInstance(Context context) {
        if (instance == null) {
            instance = new HttpHelper(context);
        }
        return instance;
    }

    /**
     * Changes and returns the caller's own params object, so the headers, token and timeout stay
     * on it after the call; the returned Cancelable can abort the request.
     */
    public Callback.Cancelable post2(final RequestParams params, final Callback.CacheCallback calllback) {
        RequestParams params1=addAuthHeaders(params);
        // 20*1000 is in milliseconds, giving a 20 second connect timeout.
        params1.setConnectTimeout(20*1000);
        // The callback goes straight to xUtils, so results and errors arrive there and not from
        // this method.
        return x.http().post(params1, calllback);
    }

    public Callback.Cancelable get2(final RequestParams params, final Callback.CacheCallback calllback) {

        RequestParams params1=addAuthHeaders(params);
        params1.setConnectTimeout(20*1000);
        // Same header and timeout handling as post2, but sent as a GET.
        return x.http().get(params1, calllback);
    }

    public Callback.Cancelable postWithoutToken(final RequestParams params, final Callback.CacheCallback calllback){
        RequestParams params1=setBaseHeaders(params);
        return x.http().post(params1, calllback);
    }

    /**
     * setHeader replaces any existing User-Agent, while addHeader appends, so passing the same
     * params twice repeats Accept-Charset.
     */
    private RequestParams setBaseHeaders(RequestParams params) {
        params.setHeader("User-Agent", "EWT");
        params.addHeader("Accept-Charset", "utf-8");
        return params;
    }

    private RequestParams addAuthHeaders(RequestParams params) {
        params.setHeader("User-Agent", "EWT");
        params.addHeader("Accept-Charset", "utf-8");
        // The value is the decimal string of the parsed user id XORed with a fixed mask. XORing
        // with the same mask again recovers the id, and a parsed id of 0 sends the mask itself.
        params.addHeader("userid",
                String.valueOf(CommonHelper.parseInt(AccountPrefs.getUserId(context)) ^ 0x1cce456)
        );
        // Unlike userid, the token is sent unmasked, as a body parameter.
        params.addBodyParameter("token",AccountPrefs.getToken(context));
        return params;
    }

    /**
     * Each constant pairs a server method name with an integer code, but neither is unique: codes
     * 51 and 63 and the names AddAnswer and SetPostUp each appear twice, so a lookup by either can
     * match more than one constant.
     */
    public enum ApiEndpoint {
        DEFAULT_EMPTY("",0),
        GET_INDEX("index",54),
        GET_PLAYTOKEN("gettoken",51),
        UPLOAD_TSLOG("record",52),
        UPLOAD_OFFLINETSLOG("offline",53),

        //芳草地start(fmd)
        GET_FM_LIST("GetFmList", 1), //获得芳草地帖子列表
        FM_DETAIL("Detail", 2), //帖子详情
        GET_POST_LIST("GetPostList", 3), //获得回复列表
        GET_INDEX_INFO("GetIndexInfo", 4), //获得芳草地帖子列表 、帖子详情、回复列表组成的结合
        ADD_POST("AddPost", 5), //发布帖子接口
        SET_UP("SetUp", 6), //文章顶或者取消点赞接口
        SET_POST_UP("SetPostUp", 7), //回复顶或者取消点赞接口
        GET_VERIFY_CODE("GetVerifyCode", 8), //获取手机验证码
        GET_TIME("GetTime", 9), //获取当前时间
        REGISTER_BY_MOBILE("registerbymobile", 10), //手机号注册新接口
        IS_FIRST_USE_APP("isfirstuseapp", 11), //判断当前账号是否首次登陆
        INVITER_LIST("inviterecordlist", 12), //返回邀请别人数据
        INVITE_TOTAL_CREDIT("invitetotalcredit", 13), //返回邀请和邀请来的总数
        GET_AD_BANNER_LIST("getadbannerlist", 14), //返回广告线数据
        JOIN_INVITE("joininvite", 15), //邀请页面点击完成接口
        LOGIN("Login", 16), //登录接口
        CERTIFICATE("Certificate", 17), //手机认证接口
        UPDATE_INFO("UpdateInfo", 18), //修改个人信息接口
        GET_EWT_APP_UESR_INFO("GetEwtAppUserInfo", 19), //获得用户信息接口
        GET_APP_UPDATE("getAppUpdate", 20), //获得app更新信息
        COMMIT_ADVICE("CommitAdvice", 21), //意见反馈接口
        ADVICE_LIST("AdviceList", 22), //意见反馈消息看护接口
        QQ_LOGIN("QQLogin", 23), //qq登录
        GRADE_ADD("gradeAdd", 24), //计入积分，
        SIGN("Sign", 25), // 签到
        GRADE_SUB("gradeSub", 26),//扣除积分，
        GRADE_QUERY_TOTAL("gradeQueryTotal", 27),//查询用户总积分接口
        GRADE_REGULAR_LIST("gradeRegularList", 28),//查询获取积分的规则列表接口
        MY_GRADE("myGrade", 29), //查询用户本学期积分规则获取
        GRADE_BE_PRAISE("GradeBePraise",31),  //积分被点赞方曲线接口
        LATEST_PUBLISH("LatestPublish", 32), //分站模块：获取上一次发布课程信息
        GET_COURSE_BY_GRADE("GetCourseByGrade", 33), //分站模块：获取年级课程信息

        //我的收藏
        ADD_MY_COLLECT("AddMyCollect",34), //新增一个收藏视频
        DELETE_MY_COLLECT("DeleteMyCollect",35), //删除一个收藏视频
        GET_MY_COLLECT_LIST("GetMyCollectList",36), //获取收藏视频列表
        UPDATE_MY_COLLECT_TIME("UpdateMyCollectTime",37), //更新一个收藏视频播放时间
        HOT_COURSE("GetHotCourseTopList",38),//获取热点课程列表
        //课程详情新增
        COURSE_INFOS("CourseInfos",39),//去掉文章字段的课程详情
        VIDEO_LIST_NEW( "VideoListNew",40), //获取课程视频列表(云视课程的)
        SEARCH_LIST("GetSearchList",41), //搜索课程
        COURSE_DETAILS("CourseDetails2",42), //获取新的课程详情
        UPDATE_LESSON_HITS("UpdateLessonHits",43),//点击增加点击数接口
        POST_COMMENT("PostComment" , 44 ),    //评论新接口
        POST_REPLY("PostReply" , 45 ) ,  //回复新接口
        POST_UP("PostUp", 46),  //顶或取消顶新接口
        PAR_POST_LIST("ParPostList", 47),//评论列表查询接口
        REP_POST_LIST("RepPostList", 48),//回复列表查询接口
        IS_COMMENT_POST("IsCommentPost", 49),//验证是否自己评论
        LESSON_RECORDS("LessonRecords",50),//保存观看或下载的课业
        /**
         * Shares code 51 with GET_PLAYTOKEN.
         */
        GET_ZHUANTI("GetZhuanTi",51),//获取专题接口
        //专业收藏
        Major_Collect_List("MajorCollectList",63),//獲取專業收藏列表【新】

        //志愿初筛
        QUERY_CONDITION("QueryCondition",55) ,  //获取: 获取全部学院及专业列表,省份列表信息
        QUERY_CONDITION_PROVINCE("QueryConditionProvince",56),//获取輸出的省份要求、科目要求、
        QUERY_CONDITION_COLLEGE("QueryConditionCollege",57),//获取學院+專業信息列表
        HISTORY_LUQU_COLLEGE("HistoryLuQuCollege",58), //获取学院：学院招生歷史錄取情況
        HISTORY_LUQU_PROFESSIONAL("HistoryLuQuProfessional",59), //专业：专业招生歷史錄取情況
        PROFESSIONAL_ALL_LUQU_WEICI("ProfessionalAllLuQuWeiCi",60),//获取學院招生歷史各學生信息列表
        QUERY_CONDITION_PROFESSIONAL("QueryConditionProfessional",61),//根據學院ID獲取專業信息
        HISTORY_LUQU_SELECT_CONDITION("HistoryLuQuSelectCondition",62),//專業不完整，根據條件搜索歷史LUQU歷史記錄
        MAJOR_COLLECT_DETAIL("MajorCollectDetail",70),  //获取專業收藏完整详情【新】
        //测试升级专用接口
        ADD_ANSWER("AddAnswer",72),//添加測試結果（動態參加對應測試標題）

        /**
         * Shares code 63 with Major_Collect_List.
         */
        GET_ZYTESTQUESTIONS("GetZyTestQuestions",63),
        GetZtStutas("GetZtStutas",74),
        Get_Zy_Test_Stutas("GetZyTestStutas",64), // 查询测试专用接口 null/成功
        MAJOR_COLLECT("MajorCollect",71),
        PROFESSIONTREELIST("ProfessionTreeList",75),

        MAJOR_CANCLE("MajorCancel",80),
        //学院详情信息
        College_List("CollegeList",82),
        HOT_NEWS("HotNews",90), //热门信息

        NewsList("NewsList",91),//信息中类信息列表

        GetApplyCourse("GetApplyCourse",100),// 新接口获取 申请单课程列表

        CAREER_TREE_LIST("CareerTreeList",81), //职业树

        GETINDEX("getindex",83), //微俗列表的接口
        GETCOUNT("GetCount",84), //获取该专父类的微俗的未读信息数
        GETPAGELIST("getpagelist",85),//获取父类底下的列表集合
        GETDETAIL("getdetail",86),//根据点击过来的json跳转的
        READED("readed",87),  //列表阅读状态的更新
        NOTICEREADED("NoticeReaded",88),  //公告列表阅读状态的更新

        /**
         * Code 311 sits in the 300 block declared below it, and constants are not ordered by code.
         */
        SetXGVersion("setxgversion",311),

        //芳草地新增的
        GetAllTagInfo("GetAllTagInfo",300),//获取全部标签接口
        GetFmListByTag("GetFmListByTag",301),//根据标签获取芳草地列表接口
        GetFmInfo("GetFmInfo",302),//获取芳草地帖子信息接口
        SetFmUp("SetFmUp",303),//帖子的点赞接口
        SetFmDown("SetFmDown",304),//帖子的取消点赞接口
        GetFmPostList("GetFmPostList",305),//芳草地评论列表
        GetFmPostChildList("GetFmPostChildList",306),//芳草地评论的回复列表
        AddFmPost("AddFmPost",307),//发起评论接口
        /**
         * Same name as SET_POST_UP but a different code.
         */
        SetPostUp("SetPostUp",308),//评论的点赞接口
        AddFmChildPost("AddFmChildPost",309),//发起回复接口

        GetFmPostHotList("GetFmPostHotList",310),//获取最热评论接口
        UpdateNotifyOffLineTime("UpdateNotifyOffLineTime",312),
        UpdatClickTime("UpdatClickTime",313),//更新点击时间接口

        GetHotRec("GetXinLiIndex",401),//热门推荐的接口
        GetTestList("GetTestList",402),//测试列表的接口
        GetNewsList("GetNewsList",403),//资讯列表的接口


        GET_MY_WORD_INFO("GetMyeWordInfo",110),
        GET_DAY_INFO("GetDayInfo",111),
        /**
         * Same name as ADD_ANSWER, with code 112 instead of 72.
         */
        E_WORD_ADD_ANSWER("AddAnswer",112),
        ADD_AUDIO_RECORD("AddAudioRecord",113),
        GET_DATE_LIST("GetDateList",114),


        //直播类新增
        /**
         * 首页课程列表接口
         */
        GET_HOME_PAGE_COURSE_LIST("GetHomepageCourseList",115),

        /**
         * 课程详细信息 根据课程Id
         */
        GET_LIVE_COURSE_INFO_BY_COURSE_ID("GetLiveCourseInfoByCourseId",116),

        /**
         * 直播课程列表
         */
        GET_LIVE_COURSE_LIST("GetLiveCourseList",117),

        /**
         * 课程详细信息 根据课程Id(直播专用）
         */
        GET_LIVE_COURSE_INFO_BY_COURSE_ID_AND_WATCH("GetLiveCourseInfoByCourseIdAndWatch",118),

        /**
         * 获取QQ签名
         */
        GET_QQIM_USER_SIGN("GetQQImUserSign",119),

        /**
         * 课程报名
         */
        LIVE_SIGN_UP("LiveSignUp",120)
        ;


        String value;
        /**
         * Always equal to value, because the constructor copies the same string into both, so
         * getAlias and getValue return the same name.
         */
        String alias;
        /**
         * Has package access and no getter, so only code in this package can read it.
         */
        int code;

        ApiEndpoint(String value,int code) {
            this.value = value;
            this.alias = value;
            this.code = code;
        }

        public String getValue() {
            return value;
        }

        public String getAlias() {
            return alias;
        }
    }


}

/*
 * Declares Retrofit endpoints for live and replay courses: info, gifts, answers, series, orders,
 * payments, lists, replay config, feedback and reward ranks. Every method is a form-encoded POST,
 * so each needs at least one @Field parameter or Retrofit throws when it parses the method;
 * getUserGiftBankAccount meets this only through its anull field. No method sends a sign field.
 * Most calls return a Flowable of BaseResponse, while the payment calls, the Alipay confirmations
 * and the two roomid course-list calls return an Observable of ForumBaseResponse. The payment
 * calls send orderNo, but the Alipay confirmations send orderno.
 */
package com.valvotro.ewt360.eroom.api2;

import com.valvotro.android.http.ForumBaseResponse;
import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.eroom.model.CurLiveInfoEntity;
import com.valvotro.ewt360.eroom.model.ImRewardRankListBean;
import com.valvotro.ewt360.eroom.model.LiveAnswerQuestionBean;
import com.valvotro.ewt360.eroom.model.LiveConfig;
import com.valvotro.ewt360.eroom.model.LiveCourseDetailBean;
import com.valvotro.ewt360.eroom.model.LiveEntryPlaybackEntity;
import com.valvotro.ewt360.eroom.model.LiveInfoEntity;
import com.valvotro.ewt360.eroom.model.LiveListEntity;
import com.valvotro.ewt360.eroom.model.LiveOrderEntity;
import com.valvotro.ewt360.eroom.model.PayLiveOrderInfoEntity;
import com.valvotro.ewt360.eroom.model.PriceReminder;
import com.valvotro.ewt360.eroom.model.RePlaySeriesVideoInfoBean;
import com.valvotro.ewt360.eroom.model.SendGiftBean;
import com.valvotro.ewt360.eroom.model.UserAccountAndGiftType;

import io.reactivex.Flowable;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Description : 音频直播Api
 */
public interface LiveApi {

    /**
     * 获取直播课的进入回放播信息
     */
    @FormUrlEncoded
    @POST("GetLiveCourseInfoByCourseIdDeadline")
    Flowable<BaseResponse<LiveEntryPlaybackEntity>> getLiveEntryPlayback(@Field("courseid") int courseid);


    /**
     * 获取直播课当前的所需要信息<<直播中>>
     */
    @FormUrlEncoded
    @POST("GetLiveCourseInfoByCourseIdAndWatchQuestion")
    Flowable<BaseResponse<CurLiveInfoEntity>> getCurLiveInfo(@Field("courseid") int courseid,
                                                               @Field("type") int type);


    /**
     * The courseId argument goes out under the field name liveid, giftType as gifttype and
     * nickName as nickname. Renaming the Java parameters changes nothing on the wire, but editing
     * an annotation string does. Any null String among them is left out of the body.
     */
    @FormUrlEncoded
    @POST("LiveMobileUserGiveGiftQuestion")
    Flowable<BaseResponse<SendGiftBean>> sendLiveGift(@Field("liveid") int courseId,
                                                        @Field("gifttype") String giftType,
                                                        @Field("nickname") String nickName);
    /**
     * 提交直播问答的回答
     */
    @FormUrlEncoded
    @POST("LiveMobileAnswerQuestion")
    Flowable<BaseResponse<LiveAnswerQuestionBean>> answerLiveQuestion(@Field("username") String userName,
                                                                        @Field("qstid") String qstid,
                                                                        @Field("answer") String answer);


    /**
     * 根据seriesid 获取基本信息
     */
    @FormUrlEncoded
    @POST("GetLiveSeriesInfoBySeriesIdDeadline")
    Flowable<BaseResponse<LiveCourseDetailBean>> getLiveSeriesDetail(@Field("seriesid") String seriesid);

    /**
     * Both values go in the form body. signuptype is a primitive int, so it is always present,
     * while keyid is left out if null. The payload is PayLiveOrderInfoEntity inside BaseResponse,
     * unlike the payment calls below, which return LiveOrderEntity inside ForumBaseResponse.
     */
    @FormUrlEncoded
    @POST("LiveMobileCreateOrderQuestion")
    Flowable<BaseResponse<PayLiveOrderInfoEntity>> createLiveOrder(@Field("keyid") String keyid,
                                                                     @Field("signuptype") int signuptype);

    /**
     * Both ids are Strings here, while getLiveEntryPlayback and getLiveConfigPlayback take
     * courseid as an int. Either form encodes the same way, so an int 42 and the String "42" both
     * become courseid=42 in the body.
     */
    @FormUrlEncoded
    @POST("GetLivePlayDetailPlayback")
    Flowable<BaseResponse<RePlaySeriesVideoInfoBean>> getPlaybackDetail(@Field("seriesid") String seriesid, @Field("courseid") String courseid);

    /**
     * 付款
     */
    @FormUrlEncoded
    @POST("LiveMobliePayment")
    Observable<ForumBaseResponse<LiveOrderEntity>> payLiveOrder(@Field("orderNo") String orderno,
                                                      @Field("payMode") int paymode,
                                                      @Field("courseid") String courseid,
                                                      @Field("type") int type);

    /**
     * 支付宝支付完成回调接口
     */
    @FormUrlEncoded
    @POST("LiveAliPaySuccess")
    Observable<ForumBaseResponse<LiveOrderEntity>> confirmAliPayLive(@Field("orderno") String orderno,
                                                            @Field("courseid") String courseid,@Field("type") int type);

    /**
     * 获取直播详情页面直播列表信息
     *
     * @param roomid    教室Id
     * @param page      哪一页
     * @param pageSize  一页多少条
     * @return 直播课程列表
     */
    @FormUrlEncoded
    @POST("GetLiveCourseListByRoomId")
    Observable<ForumBaseResponse<LiveListEntity>> getLiveCourseListByRoom(@Field("roomid") String roomid, @Field("page") String page,
                                                            @Field("pagesize") String pageSize);

    /**
     * 获取回放的播放配置信息
     */
    @FormUrlEncoded
    @POST("GetLiveConfigPlayback")
    Flowable<BaseResponse<LiveConfig>> getLiveConfigPlayback(@Field("courseid") int courseid);



    /**
     * 获取提醒付费的提示文字
     */
    @FormUrlEncoded
    @POST("LiveSignupSituationPlayback")
    Flowable<BaseResponse<PriceReminder>> getSeriesSignupSituation(@Field("seriesid") String seriesid);

    /**
     * 直播提交反馈
     */
    @FormUrlEncoded
    @POST("LiveMobileFeedbackQuestion")
    Flowable<BaseResponse<String>> submitLiveFeedback(@Field("liveid") String liveid,
                                                        @Field("evaluatecontent") String evaluatecontent);
    /**
     * 系列课付款
     */
    @FormUrlEncoded
    @POST("LiveSeriesMobliePaymentPlayback")
    Observable<ForumBaseResponse<LiveOrderEntity>> paySeriesLivePlayback(@Field("orderNo") String orderno,
                                                                @Field("payMode") int paymode,
                                                                @Field("seriesid") String courseid,
                                                                @Field("type") int type);

    /**
     * 系列课支付宝支付完成回调接口
     */
    @FormUrlEncoded
    @POST("LiveSeriesAliPaySuccessPlayback")
    Observable<ForumBaseResponse<LiveOrderEntity>> confirmSeriesAliPay(@Field("orderno") String orderno,
                                                              @Field("seriesid") String seriesid,
                                                              @Field("type") int type);
    /**
     * 获取直播课程列表信息
     *
     * @param roomid    教室Id
     * @param page      哪一页
     * @param pageSize  一页多少条
     * @return 直播课程列表
     */
    @FormUrlEncoded
    @POST("GetLiveCourseList")
    Observable<ForumBaseResponse<LiveListEntity>> getLiveCourseList(@Field("roomid") String roomid, @Field("page") String page,
                                                                 @Field("pagesize") String pageSize);
    /**
     * 获取首页课程列表
     */
    @FormUrlEncoded
    @POST("GetHomepageCourseList")
    Flowable<BaseResponse<ArrayList<LiveInfoEntity>>> getHomepageCourseList(@Field("type") int type);

    /**
     * 获取用户余额账号，用户礼物类型
     */
    @FormUrlEncoded
    @POST("GetUserAccountAndGiftBankListQuestion")
    Flowable<BaseResponse<UserAccountAndGiftType>> getUserGiftBankAccount(@Field("anull") String anull);

    /**
     * 获取已经结束的音频直播列表
     */
    @FormUrlEncoded
    @POST("GetLiveCourseListDeadline")
    Flowable<BaseResponse<LiveListEntity>> getLiveCourseListDeadline(@Field("page") String page, @Field("pagesize") String pageSize);


    /**
     * The payload is a java.util.List of GuardUser, not the ArrayList or wrapper beans the other
     * list calls here use. The Java liveId is sent as liveid.
     */
    @FormUrlEncoded
    @POST("LiveMobileUserRewardRankListQuestion")
    Flowable<BaseResponse<List<ImRewardRankListBean.GuardUser>>> getGuardRewardRankList(@Field("liveid") String liveId);


}

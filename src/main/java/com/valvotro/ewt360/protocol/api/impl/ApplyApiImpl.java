/*
 * Builds requests for the college-application area: favourites, college lists, historical
 * admission queries, filter conditions, news, tree lists and major tests. Most methods join
 * UrlBuilder.getApplyUrl with an ApiEndpoint path. The four test methods (getZyTestQuestions,
 * addAnswer, getZyTestStatus, getZtStatus) use UrlBuilder.getTestUrl instead, and they are the
 * only ones that add a "sign" from SignUtils.signWithKey. Numeric entity fields are turned into
 * strings by appending "" before they become form body parameters. Every request goes through the
 * shared HttpRequester; getZyTestQuestions uses sendPost and all the others use send.
 */
package com.valvotro.ewt360.protocol.api.impl;

import android.content.Context;

import com.valvotro.ewt360.entity.ApiEntity.VolunteerDataItem;
import com.valvotro.ewt360.entity.ApiEntity.request.CollegeListReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuCollegeEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuProfessionalEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.HistoryQuLuSelectConditionEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.MajorCollectReqEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.QueryConditionCollegeEntity;
import com.valvotro.ewt360.entity.ApiEntity.request.QueryConditionProfessionalEntity;
import com.valvotro.ewt360.entity.ApiEntity.response.BaokaoSearchEntity;
import com.valvotro.ewt360.http.HttpRequester;
import com.valvotro.ewt360.http.HttpRequester.ApiEndpoint;
import com.valvotro.ewt360.utils.SignUtils;
import com.valvotro.ewt360.protocol.UrlBuilder;
import com.valvotro.ewt360.protocol.action.ActionCallback;
import com.valvotro.ewt360.protocol.api.ApplyApi;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;

/**
 * 高考专区相关接口
 */

public class ApplyApiImpl implements ApplyApi {

    /**
     * Taken from HttpRequester.getInstance with the constructor's context. All methods send
     * through this one requester.
     */
    private HttpRequester requestSender;
    private Context context;

    /**
     * Stores the context and resolves the requester from it before any request method is called.
     */
    public ApplyApiImpl(Context context) {
        this.context = context;
        this.requestSender = HttpRequester.getInstance(context);
    }


    /**
     * 获取志愿收藏院校
     */
    @Override
    public Callback.Cancelable getMajorCollectList(int page, ActionCallback callback) {
        // page + "" turns the int into its decimal text, so page 3 is sent as "3".
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.Major_Collect_List.getPath()));
        params.addBodyParameter("page", page + "");
        callback.setInterface(ApiEndpoint.Major_Collect_List.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 历年录取 收藏院校详情
     */
    @Override
    public Callback.Cancelable getMajorCollectDetail(VolunteerDataItem entity, ActionCallback callback) {
        // The entity is dereferenced directly, so it must not be null. Years, PiCi and page are
        // converted with + "". WL, BZ and SchoolName are added as they are.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.MAJOR_COLLECT_DETAIL.getPath()));
        params.addBodyParameter("year", entity.Years + "");
        params.addBodyParameter("wl", entity.WL);
        params.addBodyParameter("bz", entity.BZ);
        params.addBodyParameter("pici", entity.PiCi + "");

        params.addBodyParameter("schoolname", entity.SchoolName);
        params.addBodyParameter("page", entity.page + "");
        callback.setInterface(ApiEndpoint.MAJOR_COLLECT_DETAIL.getInterfaceName());
        return requestSender.send(params, callback);
    }


    /**
     * 院校库 列表
     */
    @Override
    public Callback.Cancelable getCollegeList(CollegeListReqEntity reqEntity, ActionCallback callback) {
        // Every filter field is added regardless of its value. getHistoryLuquCollege, by contrast,
        // leaves out its optional filters when they are null.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.College_List.getPath()));
        params.addBodyParameter("page", reqEntity.page + "");
        params.addBodyParameter("yuanxiaolishu", reqEntity.yuanxiaolishu);//院校隶属
        params.addBodyParameter("yuanxiaoleixing", reqEntity.yuanxiaoleixing);//院校类型
        params.addBodyParameter("yuanxiaojbz", reqEntity.yuanxiaojbz);//院校办学条件
        params.addBodyParameter("xuelicc", reqEntity.xuelicc); //学历层次
        params.addBodyParameter("banxuelx", reqEntity.banxuelx);//办学类型
        params.addBodyParameter("tese", reqEntity.tese);//特色
        params.addBodyParameter("province", reqEntity.province);
        params.addBodyParameter("collegename", reqEntity.collegename);
        params.addBodyParameter("keyword", reqEntity.keyword);//搜索关键词
        callback.setInterface(ApiEndpoint.College_List.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 历年录取 选院校
     */
    @Override
    public Callback.Cancelable getHistoryLuquCollege(HistoryQuLuCollegeEntity entity, ActionCallback callback) {
        // The leading fields, provincecode through isdiff, are always sent. The numeric ones are
        // stringified with + "".
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.HISTORY_LUQU_COLLEGE.getPath()));
        params.addBodyParameter("provincecode", entity.provincecode + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("pici", entity.pici + "");
        params.addBodyParameter("querytype", entity.querytype + "");
        params.addBodyParameter("querycontent", entity.querycontent);

        params.addBodyParameter("page", entity.page + "");
        params.addBodyParameter("isdiff", entity.isdiff + "");
        // collegeprovince, yuanxiaoleixing and professiontype are added only when non-null. When a
        // filter is unset, its key is left out of the body instead of being sent.
        if (entity.collegeprovince != null) {
            params.addBodyParameter("collegeprovince", entity.collegeprovince);

        }
        if (entity.yuanxiaoleixing != null) {
            params.addBodyParameter("yuanxiaoleixing", entity.yuanxiaoleixing);
        }
        if (entity.professiontype != null) {
            params.addBodyParameter("professiontype", entity.professiontype);
        }
        // kemulevel is always sent, after the optional filters.
        params.addBodyParameter("kemulevel", entity.kemulevel + "");
        callback.setInterface(ApiEndpoint.HISTORY_LUQU_COLLEGE.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 历年录取 选专业
     */
    @Override
    public Callback.Cancelable getHistoryLuquProfessional(HistoryQuLuProfessionalEntity entity, ActionCallback callback) {
        // This shares provincecode, wl, year, pici, querytype, querycontent and isdiff with the
        // college query. It adds school, major-type, bz, page, kemulevel and querypici fields on
        // top.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.HISTORY_LUQU_PROFESSIONAL.getPath()));
        params.addBodyParameter("provincecode", entity.provincecode + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("pici", entity.pici + "");
        params.addBodyParameter("querytype", entity.querytype + "");
        params.addBodyParameter("querycontent", entity.querycontent);
        params.addBodyParameter("isdiff", entity.isdiff + "");

        params.addBodyParameter("schoolid", entity.schoolid + "");
        // The key is sent exactly as written in camel case, while the keys around it are
        // lowercase.
        params.addBodyParameter("professionType", entity.professionType);
        params.addBodyParameter("bz", entity.bz + "");
        params.addBodyParameter("page", entity.page + "");
        params.addBodyParameter("kemulevel", entity.kemulevel + "");
        params.addBodyParameter("querypici", entity.querypici + "");

        callback.setInterface(ApiEndpoint.HISTORY_LUQU_PROFESSIONAL.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 历年录取 选志愿
     */
    @Override
    public Callback.Cancelable getHistoryLuquSelectCondition(HistoryQuLuSelectConditionEntity entity, ActionCallback callback) {
        // This sends the same shared query fields plus kemulevel, but no page field, so the
        // request is not paged.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.HISTORY_LUQU_SELECT_CONDITION.getPath()));
        params.addBodyParameter("provincecode", entity.provincecode + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("pici", entity.pici + "");
        params.addBodyParameter("querytype", entity.querytype + "");
        params.addBodyParameter("querycontent", entity.querycontent);
        params.addBodyParameter("isdiff", entity.isdiff + "");
        params.addBodyParameter("kemulevel", entity.kemulevel + "");
        callback.setInterface(ApiEndpoint.HISTORY_LUQU_SELECT_CONDITION.getInterfaceName());
        return requestSender.send(params, callback);
    }


    /**
     * 志愿 增加 收藏院校
     */
    @Override
    public Callback.Cancelable addMajorCollect(MajorCollectReqEntity entity, ActionCallback callback) {
        // Reads the entity's years field and sends it under the key "years". getMajorCollectDetail
        // sends its year under "year".
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.MAJOR_COLLECT.getPath()));
        params.addBodyParameter("collegename", entity.collegename);
        params.addBodyParameter("majorname", entity.majorname);
        params.addBodyParameter("years", entity.years + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("bz", entity.bz);
        params.addBodyParameter("pici", entity.pici + "");
        callback.setInterface(ApiEndpoint.MAJOR_COLLECT.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 志愿 院校筛选条件
     */
    @Override
    public Callback.Cancelable getQueryConditionCollege(QueryConditionCollegeEntity entity, ActionCallback callback) {
        // Filters are fetched for one province, year, wl and pici combination. Numeric values are
        // stringified with + "".
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.QUERY_CONDITION_COLLEGE.getPath()));
        params.addBodyParameter("provincecode", entity.provincecode + "");
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("pici", entity.pici + "");
        callback.setInterface(ApiEndpoint.QUERY_CONDITION_COLLEGE.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 志愿 专业筛选条件
     */
    @Override
    public Callback.Cancelable getQueryConditionProfessional(QueryConditionProfessionalEntity entity, ActionCallback callback) {
        // This uses the same four fields as getQueryConditionCollege, plus collegename to narrow
        // the conditions to one college.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.QUERY_CONDITION_PROFESSIONAL.getPath()));
        params.addBodyParameter("provincecode", entity.provincecode + "");
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("pici", entity.pici + "");
        params.addBodyParameter("collegename", entity.collegename);
        callback.setInterface(ApiEndpoint.QUERY_CONDITION_PROFESSIONAL.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 专业历年录取位次
     */
    @Override
    public Callback.Cancelable getProfessionalAllLuquWeici(BaokaoSearchEntity entity, ActionCallback callback) {
        // BaokaoSearchEntity mixes field casing (year, wl, bz, PiCi, ProfessionalID). Each field
        // is mapped to a lowercase body key here, and the numeric ones are stringified.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.PROFESSIONAL_ALL_LUQU_WEICI.getPath()));
        params.addBodyParameter("year", entity.year + "");
        params.addBodyParameter("wl", entity.wl);
        params.addBodyParameter("bz", entity.bz + "");
        params.addBodyParameter("pici", entity.PiCi + "");
        params.addBodyParameter("schoolid", entity.schoolid + ""); //学校id
        params.addBodyParameter("professionalid", entity.ProfessionalID + "");
        params.addBodyParameter("isdiff", entity.isdiff + "");

        params.addBodyParameter("provincecode", entity.provincecode + "");

        callback.setInterface(ApiEndpoint.PROFESSIONAL_ALL_LUQU_WEICI.getInterfaceName());
        return requestSender.send(params, callback);
    }


    /**
     * 获取省份筛选条件
     */
    @Override
    public Callback.Cancelable getQueryConditionProvince(ActionCallback callback) {
        // No body parameters are added. Only the URL and the interface name identify the request.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.QUERY_CONDITION_PROVINCE.getPath()));
        callback.setInterface(ApiEndpoint.QUERY_CONDITION_PROVINCE.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 获取测试题
     */
    @Override
    public Callback.Cancelable getZyTestQuestions(String testId, ActionCallback callback) {
        // This request targets the test base URL rather than the apply base URL.
        RequestParams params = new RequestParams(UrlBuilder.getTestUrl().concat(ApiEndpoint.GET_ZYTESTQUESTIONS.getPath()));
        params.addBodyParameter("testId", testId);
        // signWithKey gets the key constant, then testId, then the same key constant again, so the
        // signature covers only testId.
        params.addBodyParameter("sign", SignUtils.signWithKey("SIGN_KEY_PLACEHOLDER", testId, "SIGN_KEY_PLACEHOLDER"));
        callback.setInterface(ApiEndpoint.GET_ZYTESTQUESTIONS.getInterfaceName());
        // This is the only method here that dispatches with sendPost instead of send.
        return requestSender.sendPost(params, callback);
    }

    /**
     * 获取筛选条件
     *
     * @param province 省/市编码
     */
    @Override
    public Callback.Cancelable getQueryCondition(String province, String wl, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.QUERY_CONDITION.getPath()));
        // String.valueOf(province) turns a null province into the four-character text "null"
        // instead of passing null.
        params.addBodyParameter("province", String.valueOf(province));
        params.addBodyParameter("wl", wl);
        callback.setInterface(ApiEndpoint.QUERY_CONDITION.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * Submits test answers to the test base URL. testId, answers and expireYear are sent in the
     * body and are also passed to signWithKey in that order, between the two key arguments.
     */
    @Override
    public Callback.Cancelable addAnswer(String testId, String answers, String extra, String expireYear, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getTestUrl().concat(ApiEndpoint.ADD_ANSWER.getPath()));
        params.addBodyParameter("testId", testId);
        params.addBodyParameter("answers", answers);
        params.addBodyParameter("expireYear", expireYear);
        params.addBodyParameter("sign", SignUtils.signWithKey("SIGN_KEY_PLACEHOLDER", testId, answers,expireYear, "SIGN_KEY_PLACEHOLDER"));
        callback.setInterface(ApiEndpoint.ADD_ANSWER.getInterfaceName());
        return requestSender.send(params, callback);
    }


    /**
     * Fetches the profession tree by sending the URL alone, with no body parameters.
     */
    @Override
    public Callback.Cancelable getProfessionTreeList(ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.PROFESSIONTREELIST.getPath()));
        return requestSender.send(params, callback);
    }

    /**
     * 获取 专业测试 结果
     */
    @Override
    public Callback.Cancelable getZyTestStatus(String testId, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getTestUrl().concat(ApiEndpoint.Get_Zy_Test_Stutas.getPath()));
        // testId is sent unchanged here. For the signature it is converted with + "", which gives
        // the same text for a non-null String.
        params.addBodyParameter("testId", testId );

        params.addBodyParameter("sign", SignUtils.signWithKey("SIGN_KEY_PLACEHOLDER", testId+"", "SIGN_KEY_PLACEHOLDER"));

        callback.setInterface(ApiEndpoint.Get_Zy_Test_Stutas.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * Queries test status with testId and expireYear. Both are sent and both are signed, in the
     * same order between the key arguments.
     */
    @Override
    public Callback.Cancelable getZtStatus(String testId, String expireYear, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getTestUrl().concat(ApiEndpoint.GetZtStutas.getPath()));
        params.addBodyParameter("testId", testId);
        params.addBodyParameter("expireYear", expireYear);
        params.addBodyParameter("sign", SignUtils.signWithKey("SIGN_KEY_PLACEHOLDER", testId,expireYear, "SIGN_KEY_PLACEHOLDER"));
        callback.setInterface(ApiEndpoint.GetZtStutas.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * 生涯 树列表
     */
    @Override
    public Callback.Cancelable getCareerTreeList(ActionCallback callback) {
        // Like getProfessionTreeList, this sends only the URL built from the apply base and the
        // endpoint path.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.CAREER_TREE_LIST.getPath()));
        return requestSender.send(params, callback);
    }


    /**
     * 志愿 取消 收藏院校
     */
    @Override
    public Callback.Cancelable cancelMajorCollect(String id, ActionCallback callback) {
        // Removes a favourite by its id, which is passed as a String with no conversion.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.MAJOR_CANCLE.getPath()));
        params.addBodyParameter("id", id);
        callback.setInterface(ApiEndpoint.MAJOR_CANCLE.getInterfaceName());
        return requestSender.send(params, callback);
    }

    /**
     * page arrives here as a String and is added unchanged. The other paged methods convert an int
     * with + "".
     */
    @Override
    public Callback.Cancelable getNewsList(String provinceCode, String page, ActionCallback callback) {
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.NewsList.getPath()));
        params.addBodyParameter("provincecode", provinceCode);
        params.addBodyParameter("page", page);
        callback.setInterface(ApiEndpoint.NewsList.getInterfaceName());
        return requestSender.send(params, callback);
    }

    @Override
    public Callback.Cancelable getHotNews(String provinceCode, ActionCallback callback) {
        // Hot news is requested per province code only, with no paging field.
        RequestParams params = new RequestParams(UrlBuilder.getApplyUrl().concat(ApiEndpoint.HOT_NEWS.getPath()));
        params.addBodyParameter("provincecode", provinceCode);
        callback.setInterface(ApiEndpoint.HOT_NEWS.getInterfaceName());
        return requestSender.send(params, callback);
    }
}

/*
 * Declares two form-encoded POSTs for search. One fetches the available search fields, and the
 * other runs a keyword search with sort, g, hl and paging values; both send a sign field.
 */
package com.valvotro.ewt360.eroom.api2;

import com.valvotro.commom.base.BaseResponse;
import com.valvotro.ewt360.eroom.model.SearchCourseResultBean;
import com.valvotro.ewt360.eroom.model.SearchFieldsBean;

import io.reactivex.Flowable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface SearchApi {

    /**
     * page is an int but pagesize is a String, so page 2 with pagesize "10" reaches the body as
     * page=2 and pagesize=10. A null keyword is dropped from the form.
     */
    @FormUrlEncoded
    @POST("SearchCourse")
    Flowable<BaseResponse<SearchCourseResultBean>> searchCourses(@Field("keywords") String key,
                                                                   @Field("sort") int sort,
                                                                   @Field("g") int g,
                                                                   @Field("hl") int hl,
                                                                   @Field("page") int page,
                                                                   @Field("pagesize") String pagesize,
                                                                   @Field("sign") String sign);

    @FormUrlEncoded
    @POST("SearchFields")
    Flowable<BaseResponse<SearchFieldsBean>> fetchSearchFields(@Field("sign") String signaturetrue);
}

package com.valvotro.ewt360.personalcenter.client.api;

import com.valvotro.android.http.ForumBaseResponse;

import io.reactivex.Observable;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Account switches of the profile page (member api, see WebApiClient).
 */
public interface AccountSwitchApi {

    /**
     * 1: the change-password row is shown
     */
    @FormUrlEncoded
    @POST("GetPasswordSwitch")
    Observable<ForumBaseResponse<Integer>> getPasswordSwitch(@Field("anull") String anull);
}

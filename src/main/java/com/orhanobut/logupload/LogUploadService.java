/*
 * Retrofit definition of the upload call. It is a multipart POST with sign and timestamp as query
 * parameters and the gzipped log as one part. The call returns an RxJava Observable that performs
 * the request when subscribed.
 */
package com.orhanobut.logupload;

import okhttp3.MultipartBody;

import io.reactivex.Observable;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LogUploadService {

  @Multipart
  @POST("/ApiLog/SendAppError")
  Observable<LogUploadResponse> uploadLog(
      @Query("sign") String sign,
      @Query("timestamp") String timestamp,
      @Part MultipartBody.Part file);
}

package com.orhanobut.logupload;

import a.v;

import io.reactivex.k;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface LogUploadService {

  /**
   * Signature and timestamp go in the query string, and the gzipped log goes as a multipart part.
   */
  @Multipart
  @POST("/ApiLog/SendAppError")
  k<LogUploadResponse> uploadLog(
      @Query("sign") String sign,
      @Query("timestamp") String timestamp,
      @Part v.b_2 file);
}

/*
 * Generic response envelope that adds a typed data payload and a message to the code.
 */
package com.valvotro.commom.base;

import com.google.gson.annotations.SerializedName;

/**
 * 返回code和data
 */
public class BaseResponse<T> extends BaseResponseCode {
   /**
    * Gson fills this from either "data" or "Data".
    */
   @SerializedName(value = "data", alternate = "Data") T data;
   @SerializedName(value = "msg", alternate = "") String msg;

   public T getData() {
      return data;
   }

   public String getMsg() {
      return msg;
   }
}

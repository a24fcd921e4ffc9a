/*
 * Carries the numeric code Gson reads from "code" or "Code".
 */
package com.valvotro.commom.base;

import com.google.gson.annotations.SerializedName;

public class BaseResponseCode {
   @SerializedName(value = "code", alternate = "Code") int code;

   public int getCode() {
      return code;
   }
}

/*
 * One feedback item with its reply, dates and attachment fields. Each field is bound by
 * @SerializedName to a capitalised, underscored JSON key.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class PersonalAdviceBean {
    @SerializedName("Advice_Content")
    public String adviceContent;
    /**
     * The plural key Reply_Contents maps to the singular field name.
     */
    @SerializedName("Reply_Contents")
    public String replyContent;
    @SerializedName("Advice_Date")
    public String adviceDate;
    @SerializedName("Reply_Date")
    public String replyDate;
    @SerializedName("Upload")
    public String upload;
    @SerializedName("ThumbNail")
    public String thumbnail;
}

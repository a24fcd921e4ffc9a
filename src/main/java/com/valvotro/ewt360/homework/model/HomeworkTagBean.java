/*
 * One filter group from getSearchOptions, with a number, a title and its TagItemBean options.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

@Keep
public class HomeworkTagBean {
    @SerializedName("no")
    public int no;
    @SerializedName("title")
    public String title;
    @SerializedName("options")
    public List<TagItemBean> options;
}

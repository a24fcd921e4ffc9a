/*
 * One option in a HomeworkTagBean group, with an integer value and a name.
 */
package com.valvotro.ewt360.homework.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TagItemBean {
    @SerializedName("value")
    public int value;
    @SerializedName("name")
    public String name;
}

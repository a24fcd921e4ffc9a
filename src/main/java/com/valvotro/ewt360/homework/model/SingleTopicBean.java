/*
 * Holds one question: its number, score, correct value and options, which arrive under the JSON
 * key options but are stored in the field topics. It is Parcelable so that it can travel inside
 * TopicBean.details. The parcel constructor reads the three ints and then the option list, in the
 * same order writeToParcel writes them.
 */
package com.valvotro.ewt360.homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 题目
 */
@Keep
public class SingleTopicBean implements Parcelable {
    @SerializedName("no")
    public int no;
    @SerializedName("score")
    public int score;
    @SerializedName("correct")
    public int correct;
    @SerializedName("options")
    public List<TopicItemBean> topics;


    public SingleTopicBean(){

    }


    /**
     * Reads in the exact write order; any change to writeToParcel must be matched here.
     */
    protected SingleTopicBean(Parcel in) {
        no = in.readInt();
        score = in.readInt();
        correct = in.readInt();
        topics = in.createTypedArrayList(TopicItemBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(no);
        dest.writeInt(score);
        dest.writeInt(correct);
        // A null topics list is written as null and restored as null by createTypedArrayList.
        dest.writeTypedList(topics);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by TopicBean through createTypedArrayList to rebuild its details list.
     */
    public static final Parcelable.Creator<SingleTopicBean> CREATOR = new Parcelable.Creator<SingleTopicBean>() {
        public SingleTopicBean createFromParcel(Parcel in) {
            return new SingleTopicBean(in);
        }

        public SingleTopicBean[] newArray(int size) {
            return new SingleTopicBean[size];
        }
    };
}

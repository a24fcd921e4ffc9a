/*
 * Holds the answer card returned by both the card fetch and the submit call; Gson fills it and
 * Android passes it between components as a Parcelable. The parcel constructor reads the fields in
 * exactly the order writeToParcel writes them. syllabuses nests lists of TopicBean, which nest
 * SingleTopicBean and then TopicItemBean, each following the same parcel rule.
 */
package com.valvotro.ewt360.homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 答题卡数据模型
 */
@Keep
public class AnswerCardTopicBean implements Parcelable {
    @SerializedName("submiton")
    public long submiton;
    @SerializedName("totalscore")
    public int totalScore;
    @SerializedName("score")
    public int score;
    @SerializedName("timespend")
    public long timeSpend;
    @SerializedName("syllabuses")
    public List<TopicBean> syllabuses;
    @SerializedName("homeworkid")
    public long homeworkId;
    @SerializedName("title")
    public String title;
    @SerializedName("paperid")
    public long papaerId;


    /**
     * The no-argument constructor is what Gson and plain callers use; the parcel constructor below
     * is reserved for CREATOR.
     */
    public AnswerCardTopicBean(){

    }

    /**
     * Must mirror writeToParcel field for field; adding a field at different positions in the two
     * makes every later value read from the wrong bytes.
     */
    protected AnswerCardTopicBean(Parcel in) {
        submiton = in.readLong();
        totalScore = in.readInt();
        score = in.readInt();
        timeSpend = in.readLong();
        syllabuses = in.createTypedArrayList(TopicBean.CREATOR);
        homeworkId = in.readLong();
        title = in.readString();
        papaerId = in.readLong();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(submiton);
        dest.writeInt(totalScore);
        dest.writeInt(score);
        dest.writeLong(timeSpend);
        // writeTypedList records a null list as null, and createTypedArrayList returns null back,
        // so an absent syllabuses list survives the round trip.
        dest.writeTypedList(syllabuses);
        dest.writeLong(homeworkId);
        dest.writeString(title);
        dest.writeLong(papaerId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android finds this field by the name CREATOR to rebuild instances from a parcel.
     */
    public static final Parcelable.Creator<AnswerCardTopicBean> CREATOR = new Parcelable.Creator<AnswerCardTopicBean>() {
        public AnswerCardTopicBean createFromParcel(Parcel in) {
            return new AnswerCardTopicBean(in);
        }

        public AnswerCardTopicBean[] newArray(int size) {
            return new AnswerCardTopicBean[size];
        }
    };
}

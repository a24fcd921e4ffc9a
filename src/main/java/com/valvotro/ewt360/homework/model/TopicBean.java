/*
 * Holds one section of the answer card: number, type, total score, question count, title and
 * SingleTopicBean details. It is parcelled under the same order rule as AnswerCardTopicBean, which
 * rebuilds lists of it through CREATOR. isObjective classifies the section from type alone.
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
public class TopicBean implements Parcelable {
    @SerializedName("no")
    public int no;
    @SerializedName("type")
    public int type;
    @SerializedName("totalscore")
    public int totalScore;
    @SerializedName("questioncnt")
    public int questionCount;
    @SerializedName("title")
    public String title;
    @SerializedName("details")
    public List<SingleTopicBean> details;


    public TopicBean(){

    }

    /**
     * Reads four ints, the title, then details, matching writeToParcel; reordering either side
     * corrupts all later fields.
     */
    protected TopicBean(Parcel in) {
        no = in.readInt();
        type = in.readInt();
        totalScore = in.readInt();
        questionCount = in.readInt();
        title = in.readString();
        details = in.createTypedArrayList(SingleTopicBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(no);
        dest.writeInt(type);
        dest.writeInt(totalScore);
        dest.writeInt(questionCount);
        dest.writeString(title);
        dest.writeTypedList(details);
    }

    /**
     * True only for type 1 or 2; type 3 returns false, as does 0 when the JSON had no type and the
     * int kept its default.
     */
    public boolean isObjective() {
        return type == 1 || type == 2;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * AnswerCardTopicBean passes this to createTypedArrayList to rebuild syllabuses.
     */
    public static final Parcelable.Creator<TopicBean> CREATOR = new Parcelable.Creator<TopicBean>() {
        public TopicBean createFromParcel(Parcel in) {
            return new TopicBean(in);
        }

        public TopicBean[] newArray(int size) {
            return new TopicBean[size];
        }
    };
}

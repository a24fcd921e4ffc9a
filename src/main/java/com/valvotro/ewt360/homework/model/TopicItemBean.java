/*
 * Holds one option of a question: index, value text and two flags, with isCorrect read from
 * iscorrect and choiced from chosed. It is Parcelable so that SingleTopicBean can carry its option
 * list, each boolean being stored as a single byte.
 */
package com.valvotro.ewt360.homework.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class TopicItemBean implements Parcelable {
    @SerializedName("index")
    public int index;
    @SerializedName("value")
    public String value;
    @SerializedName("iscorrect")
    public boolean isCorrect;
    @SerializedName("chosed")
    public boolean choiced;

    public TopicItemBean(){

    }

    /**
     * Reads index, value, then the two flag bytes in the order writeToParcel writes them; any
     * nonzero byte counts as true.
     */
    protected TopicItemBean(Parcel in) {
        index = in.readInt();
        value = in.readString();
        isCorrect = in.readByte() != 0;
        choiced = in.readByte() != 0;
    }

    public static final Creator<TopicItemBean> CREATOR = new Creator<TopicItemBean>() {
        @Override
        public TopicItemBean createFromParcel(Parcel in) {
            return new TopicItemBean(in);
        }

        @Override
        public TopicItemBean[] newArray(int size) {
            return new TopicItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(index);
        dest.writeString(value);
        // true is written as 1 and false as 0, e.g. a correct but unchosen option writes bytes 1
        // then 0.
        dest.writeByte((byte) (isCorrect ? 1 : 0));
        dest.writeByte((byte) (choiced ? 1 : 0));
    }
}

/*
 * Parcelable holder for a lesson's exam details: whether an exam exists, its question count,
 * platform, paper id and text, and whether it is finished. It travels inside PlayItem. The parcel
 * constructor reads the fields in exactly the order writeToParcel writes them.
 */
package com.valvotro.ewt360.core.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class HomeWorkInfo implements Parcelable {
    /**
     * The read order must mirror writeToParcel, or later fields read the wrong bytes. Booleans are
     * one byte, where any non-zero value reads as true.
     */
    protected HomeWorkInfo(Parcel in) {
        hasexam = in.readByte() != 0;
        questioncount = in.readInt();
        platform = in.readString();
        hasfinish = in.readByte() != 0;
        paperid = in.readString();
        examstr = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as 1 or 0 so the constructor's non-zero check restores it.
        dest.writeByte((byte) (hasexam ? 1 : 0));
        dest.writeInt(questioncount);
        dest.writeString(platform);
        dest.writeByte((byte) (hasfinish ? 1 : 0));
        dest.writeString(paperid);
        dest.writeString(examstr);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HomeWorkInfo> CREATOR = new Creator<HomeWorkInfo>() {
        @Override
        public HomeWorkInfo createFromParcel(Parcel in) {
            return new HomeWorkInfo(in);
        }

        @Override
        public HomeWorkInfo[] newArray(int size) {
            return new HomeWorkInfo[size];
        }
    };
    /**
     * hasexam has no setter; within this class it is set only by the parcel constructor.
     */
    boolean hasexam;
    int questioncount;
    String platform;
    boolean hasfinish;
    String paperid;
    String examstr;

    public int getQuestioncount() {
        return questioncount;
    }

    public void setQuestioncount(int questioncount) {
        this.questioncount = questioncount;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public boolean isHasfinish() {
        return hasfinish;
    }

    public void setHasfinish(boolean hasfinish) {
        this.hasfinish = hasfinish;
    }

    public String getPaperid() {
        return paperid;
    }

    public void setPaperid(String paperid) {
        this.paperid = paperid;
    }

    public boolean isHasexam() {
        return hasexam;
    }

    public String getExamstr() {
        return examstr;
    }

    public void setExamstr(String examstr) {
        this.examstr = examstr;
    }

}

/*
 * Filter and paging parameters for a college list request, Parcelable so the whole set can be
 * handed between Android components. Every field is public and mutable; the no-arg constructor
 * leaves each String null and page at 0. The Parcel constructor and writeToParcel must keep the
 * same field order for a round trip to restore each value to its own field.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CollegeListReqEntity implements Parcelable {

    public String cenci;     //	批次
    public int page;         //	页码
    public String yuanxiaolishu;
    public String yuanxiaoleixing;
    public String yuanxiaojbz;
    public String xuelicc;
    public String banxuelx;
    public String tese;
    public String province;
    public String collegename;
    public String keyword;  //	关键字

    public CollegeListReqEntity() {
    }
    /**
     * Reads page first and cenci last, mirroring writeToParcel, even though cenci is declared
     * first; the two orders must stay identical or every later field shifts.
     */
    protected CollegeListReqEntity(Parcel in) {
        page = in.readInt();
        yuanxiaolishu = in.readString();
        yuanxiaoleixing = in.readString();
        yuanxiaojbz = in.readString();
        xuelicc = in.readString();
        banxuelx = in.readString();
        tese = in.readString();
        province = in.readString();
        collegename = in.readString();
        keyword = in.readString();
        cenci = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CollegeListReqEntity> CREATOR = new Creator<CollegeListReqEntity>() {
        @Override
        public CollegeListReqEntity createFromParcel(Parcel in) {
            return new CollegeListReqEntity(in);
        }

        @Override
        public CollegeListReqEntity[] newArray(int size) {
            return new CollegeListReqEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null, so unset filters come back as null after a round trip.
        dest.writeInt(page);
        dest.writeString(yuanxiaolishu);
        dest.writeString(yuanxiaoleixing);
        dest.writeString(yuanxiaojbz);
        dest.writeString(xuelicc);
        dest.writeString(banxuelx);
        dest.writeString(tese);
        dest.writeString(province);
        dest.writeString(collegename);
        dest.writeString(keyword);
        dest.writeString(cenci);
    }
}

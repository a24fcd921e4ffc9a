/*
 * Parcelable filter state holding the query type and text, province, wl, year, pici, bz, kemulevel
 * and isdiff. It has the college entity's core fields but no page or string filters. Fields are
 * set directly, and CREATOR rebuilds copies through the Parcel constructor.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class HistoryQuLuSelectConditionEntity implements Parcelable {
    public int querytype;
    public String querycontent;
    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public String bz;
    public int kemulevel;
    public int isdiff;

    public HistoryQuLuSelectConditionEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel writes, with isdiff between querycontent and bz.
     * Moving any read shifts every later value. For example, swapping isdiff and bz would read an
     * int where a string was written.
     */
    protected HistoryQuLuSelectConditionEntity(Parcel in) {
        provincecode = in.readInt();
        wl = in.readString();
        year = in.readInt();
        pici = in.readInt();
        querytype = in.readInt();
        querycontent = in.readString();
        isdiff = in.readInt();
        bz = in.readString();
        kemulevel = in.readInt();
    }

    /**
     * Writes six ints and three strings, and any of the strings may be null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provincecode);
        dest.writeString(wl);
        dest.writeInt(year);
        dest.writeInt(pici);
        dest.writeInt(querytype);
        dest.writeString(querycontent);
        dest.writeInt(isdiff);
        dest.writeString(bz);
        dest.writeInt(kemulevel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryQuLuSelectConditionEntity> CREATOR = new Creator<HistoryQuLuSelectConditionEntity>() {
        @Override
        public HistoryQuLuSelectConditionEntity createFromParcel(Parcel in) {
            return new HistoryQuLuSelectConditionEntity(in);
        }

        @Override
        public HistoryQuLuSelectConditionEntity[] newArray(int size) {
            return new HistoryQuLuSelectConditionEntity[size];
        }
    };
}

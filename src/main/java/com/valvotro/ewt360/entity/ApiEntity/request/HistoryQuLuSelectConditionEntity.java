/*
 * Carries nine query conditions through a Parcel. writeToParcel and the protected Parcel
 * constructor handle them in one shared order of ints and strings. Because that constructor is
 * protected, other packages rebuild instances through CREATOR.
 */
package com.valvotro.ewt360.entity.ApiEntity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryQuLuSelectConditionEntity implements Parcelable {
    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public int querytype;
    public String querycontent;
    public int isdiff;
    public String bz;

    public int kemulevel; //科目类型

    public HistoryQuLuSelectConditionEntity() {

    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order fixes the Parcel layout, and kemulevel is written last, so a field added at
        // the end leaves earlier positions unchanged on both sides.
        dest.writeInt(this.provincecode);
        dest.writeString(this.wl);
        dest.writeInt(this.year);
        dest.writeInt(this.pici);
        dest.writeInt(this.querytype);
        dest.writeString(this.querycontent);
        dest.writeInt(this.isdiff);
        dest.writeString(this.bz);
        dest.writeInt(this.kemulevel);
    }

    /**
     * Each read must match the type written at the same position, readInt for ints and readString
     * for strings. readString returns null where null was written.
     */
    protected HistoryQuLuSelectConditionEntity(Parcel in) {
        this.provincecode = in.readInt();
        this.wl = in.readString();
        this.year = in.readInt();
        this.pici = in.readInt();
        this.querytype = in.readInt();
        this.querycontent = in.readString();
        this.isdiff = in.readInt();
        this.bz = in.readString();
        this.kemulevel = in.readInt();
    }

    public static final Parcelable.Creator<HistoryQuLuSelectConditionEntity> CREATOR = new Parcelable.Creator<HistoryQuLuSelectConditionEntity>() {
        @Override
        public HistoryQuLuSelectConditionEntity createFromParcel(Parcel source) {
            return new HistoryQuLuSelectConditionEntity(source);
        }

        @Override
        public HistoryQuLuSelectConditionEntity[] newArray(int size) {
            return new HistoryQuLuSelectConditionEntity[size];
        }
    };
}

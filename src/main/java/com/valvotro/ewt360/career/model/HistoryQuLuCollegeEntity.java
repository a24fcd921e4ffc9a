/*
 * Parcelable set of query inputs for a college lookup: province, wl, year, pici, query type and
 * text, bz, page, and filter values such as collegeprovince and isdiff. Callers fill the public
 * fields and write the object to a Parcel, and CREATOR rebuilds it through the Parcel constructor.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class HistoryQuLuCollegeEntity implements Parcelable {
    /**
     * The declaration order differs from the parcel order, which starts with provincecode. Only
     * the parcel order matters for parcelling.
     */
    public int querytype;
    public String querycontent;
    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public int page;

    public String bz;

    //筛选数据
    public String collegeprovince = "";
    public int isdiff;
    public String yuanxiaoleixing = "";
    public String professiontype = "";
    public int kemulevel;


    public HistoryQuLuCollegeEntity() {
    }

    /**
     * Reads must follow writeToParcel exactly: int, String, int, int, int, String, String, String,
     * String, String, int, int, int. Reordering either side shifts every later field.
     */
    public HistoryQuLuCollegeEntity(Parcel in) {
        provincecode = in.readInt();
        wl = in.readString();
        year = in.readInt();
        pici = in.readInt();
        querytype = in.readInt();
        querycontent = in.readString();
        bz = in.readString();
        collegeprovince = in.readString();
        yuanxiaoleixing = in.readString();
        professiontype = in.readString();
        page = in.readInt();
        kemulevel = in.readInt();
        isdiff = in.readInt();
    }

    /**
     * Writes all thirteen fields, the ints with writeInt and the strings with writeString, which
     * also accepts null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(provincecode);
        dest.writeString(wl);
        dest.writeInt(year);
        dest.writeInt(pici);
        dest.writeInt(querytype);
        dest.writeString(querycontent);
        dest.writeString(bz);
        dest.writeString(collegeprovince);
        dest.writeString(yuanxiaoleixing);
        dest.writeString(professiontype);
        dest.writeInt(page);
        dest.writeInt(kemulevel);
        dest.writeInt(isdiff);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryQuLuCollegeEntity> CREATOR = new Creator<HistoryQuLuCollegeEntity>() {
        @Override
        public HistoryQuLuCollegeEntity createFromParcel(Parcel in) {
            return new HistoryQuLuCollegeEntity(in);
        }

        @Override
        public HistoryQuLuCollegeEntity[] newArray(int size) {
            return new HistoryQuLuCollegeEntity[size];
        }
    };
}

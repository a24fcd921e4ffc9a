/*
 * Holds query conditions, three filter values and a page number in a form that can travel in a
 * Parcel. writeToParcel and the public Parcel constructor walk the same thirteen fields in the
 * same sequence. That sequence is not the declaration order: kemulevel is declared before the
 * filters but goes last.
 */
package com.valvotro.ewt360.entity.ApiEntity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class HistoryQuLuCollegeEntity implements Parcelable {
    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public int querytype;
    public String querycontent;
    public int isdiff;
    public String bz;
    public int kemulevel;
    // 3个筛选项
    public String collegeprovince;  // 学校地域
    public String yuanxiaoleixing;  // 学校类型
    public String professiontype;  // 专业类型
    public int page;

    public HistoryQuLuCollegeEntity() {

    }

    /**
     * Reads in exactly the order writeToParcel writes, because a Parcel carries no field names and
     * a mismatch would shift every later value into the wrong field.
     */
    public HistoryQuLuCollegeEntity(Parcel in) {
        this.provincecode = in.readInt();
        this.wl = in.readString();
        this.year = in.readInt();
        this.pici = in.readInt();
        this.querytype = in.readInt();
        this.querycontent = in.readString();
        this.isdiff = in.readInt();
        this.bz = in.readString();
        this.collegeprovince = in.readString();
        this.yuanxiaoleixing = in.readString();
        this.professiontype = in.readString();
        this.page = in.readInt();
        // kemulevel is read last to match its position at the end of writeToParcel.
        this.kemulevel = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.provincecode);
        dest.writeString(this.wl);
        dest.writeInt(this.year);
        dest.writeInt(this.pici);
        dest.writeInt(this.querytype);
        dest.writeString(this.querycontent);
        dest.writeInt(this.isdiff);
        dest.writeString(this.bz);
        dest.writeString(this.collegeprovince);
        dest.writeString(this.yuanxiaoleixing);
        dest.writeString(this.professiontype);
        dest.writeInt(this.page);
        dest.writeInt(this.kemulevel);
    }

    /**
     * This is the public static field the framework looks up by name to rebuild instances.
     */
    public static final Parcelable.Creator<HistoryQuLuCollegeEntity> CREATOR = new Parcelable.Creator<HistoryQuLuCollegeEntity>() {
        @Override
        public HistoryQuLuCollegeEntity createFromParcel(Parcel source) {
            return new HistoryQuLuCollegeEntity(source);
        }

        @Override
        public HistoryQuLuCollegeEntity[] newArray(int size) {
            return new HistoryQuLuCollegeEntity[size];
        }
    };
}

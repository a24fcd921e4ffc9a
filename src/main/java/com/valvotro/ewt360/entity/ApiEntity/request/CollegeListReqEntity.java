/*
 * Carries the filters and page number for a college list request so it can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the ten
 * fields in the same order, one int followed by nine strings. CREATOR connects that constructor to
 * the framework.
 */
package com.valvotro.ewt360.entity.ApiEntity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class CollegeListReqEntity implements Parcelable {
    public int page;

    public String yuanxiaolishu;
    public String yuanxiaoleixing;
    public String yuanxiaojbz;
    public String xuelicc;
    public String banxuelx;
    public String tese;

    public String province; // 省
    public String collegename;
    public String keyword;

    public CollegeListReqEntity() {
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A Parcel has no field names, so a new field must be added at the same position here and
        // in the Parcel constructor.
        dest.writeInt(this.page);
        dest.writeString(this.yuanxiaolishu);
        dest.writeString(this.yuanxiaoleixing);
        dest.writeString(this.yuanxiaojbz);
        dest.writeString(this.xuelicc);
        dest.writeString(this.banxuelx);
        dest.writeString(this.tese);
        dest.writeString(this.province);
        dest.writeString(this.collegename);
        dest.writeString(this.keyword);
    }

    protected CollegeListReqEntity(Parcel in) {
        this.page = in.readInt();
        this.yuanxiaolishu = in.readString();
        this.yuanxiaoleixing = in.readString();
        this.yuanxiaojbz = in.readString();
        this.xuelicc = in.readString();
        this.banxuelx = in.readString();
        this.tese = in.readString();
        this.province = in.readString();
        this.collegename = in.readString();
        this.keyword = in.readString();
    }

    /**
     * Android finds this public static field by name when unparceling; newArray only allocates an
     * array of null slots.
     */
    public static final Creator<CollegeListReqEntity> CREATOR = new Creator<CollegeListReqEntity>() {
        @Override
        public CollegeListReqEntity createFromParcel(Parcel source) {
            return new CollegeListReqEntity(source);
        }

        @Override
        public CollegeListReqEntity[] newArray(int size) {
            return new CollegeListReqEntity[size];
        }
    };
}

/*
 * Carries a login token, a year and a page number as strings through Android's Parcel.
 * writeToParcel and the Parcel constructor are a pair that write and read the three strings in one
 * fixed order, and CREATOR is what Android calls to rebuild an instance.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import android.os.Parcel;
import android.os.Parcelable;

public class AllOfSchoolMessageEntity implements Parcelable{

    /*
     * 登录的token
     */
    String token;

    /*
     *  年份
     */
    String  year;

    /*
     *  页码
     */
    String page;


    /**
     * Reads follow writeToParcel's order, token then year then page; reordering one side without
     * the other puts each string into the wrong field.
     */
    protected AllOfSchoolMessageEntity(Parcel in) {
        token = in.readString();
        year = in.readString();
        page = in.readString();
    }

    public static final Creator<AllOfSchoolMessageEntity> CREATOR = new Creator<AllOfSchoolMessageEntity>() {
        @Override
        public AllOfSchoolMessageEntity createFromParcel(Parcel in) {
            return new AllOfSchoolMessageEntity(in);
        }

        @Override
        public AllOfSchoolMessageEntity[] newArray(int size) {
            return new AllOfSchoolMessageEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(year);
        dest.writeString(page);
    }
}

/*
 * Parcelable record of ID, ProID and Name, so instances can travel between Android components
 * inside a Bundle or Intent.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CareerEntity implements Parcelable {

    public int ID;
    public int ProID; //所对应的接口状态值
    public String Name;//所对应省份ic名称

    /**
     * Reads in exactly the order writeToParcel writes (int, int, String); changing one side
     * without the other corrupts the values.
     */
    protected CareerEntity(Parcel in) {
        ID = in.readInt();
        ProID = in.readInt();
        Name = in.readString();
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<CareerEntity> CREATOR = new Creator<CareerEntity>() {
        @Override
        public CareerEntity createFromParcel(Parcel in) {
            return new CareerEntity(in);
        }

        @Override
        public CareerEntity[] newArray(int size) {
            return new CareerEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(ProID);
        dest.writeString(Name);

    }
}

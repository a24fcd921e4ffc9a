/*
 * Parcelable job category with its own ID, a parent ParID, a CName label and a careerlist of
 * CareerEntity items. It is parceled as int, int, string, then a typed list, and there is no
 * public constructor.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class SubJobEntity implements Parcelable {

    /**
     * ID : 22
     * ParID : 6
     * CName : 工程技术人员
     * careerlist : [{"id":61,"name":"机械工程技术人员","isfavorite":false},{"id":62,"name":"化学工程技术人员","isfavorite":false},{"id":63,"name":"电子工程技术人员","isfavorite":false},{"id":64,"name":"信息技术工程技术人员","isfavorite":false}]
     */


    public int ID;
    public int ParID;
    public String CName;
    public List<CareerEntity> careerlist;

    protected SubJobEntity(Parcel in) {
        ID = in.readInt();
        ParID = in.readInt();
        CName = in.readString();
        // createTypedArrayList fills the List-typed field with an ArrayList and rebuilds each item
        // through CareerEntity.CREATOR.
        careerlist = in.createTypedArrayList(CareerEntity.CREATOR);
    }

    public static final Creator<SubJobEntity> CREATOR = new Creator<SubJobEntity>() {
        @Override
        public SubJobEntity createFromParcel(Parcel in) {
            return new SubJobEntity(in);
        }

        @Override
        public SubJobEntity[] newArray(int size) {
            return new SubJobEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeInt(ParID);
        dest.writeString(CName);
        // writeTypedList writes each CareerEntity with its own writeToParcel, matching the CREATOR
        // used on read.
        dest.writeTypedList(careerlist);
    }
}

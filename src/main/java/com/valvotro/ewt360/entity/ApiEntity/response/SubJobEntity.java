/*
 * The middle level of the job tree: a sub category with an ID, a ParID, a name and a list of
 * CareerEntity items, held in JobEntity.secondlist. It writes its ints, its name and its typed
 * career list to a Parcel, then reads them back in that order, using CareerEntity.CREATOR for each
 * career.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class SubJobEntity implements Parcelable {


    /**
     * ID : 1
     * ParID : 1
     * CName : 科技
     * careerlist : [{"ID":177,"ProID":22,"Name":"护士"},{"ID":178,"ProID":22,"Name":"营养师"},{"ID":179,"ProID":22,"Name":"护理"}]
     */

    public int ID;
    public int ParID;
    public String CName;
    public List<CareerEntity> careerlist;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeInt(this.ParID);
        dest.writeString(this.CName);
        // writeTypedList uses each CareerEntity's writeToParcel and records no class name, so the
        // reader must supply the element type's CREATOR.
        dest.writeTypedList(this.careerlist);
    }

    protected SubJobEntity(Parcel in) {
        this.ID = in.readInt();
        this.ParID = in.readInt();
        this.CName = in.readString();
        // Returns an ArrayList built with CareerEntity.CREATOR, or null when the list was written
        // as null.
        this.careerlist = in.createTypedArrayList(CareerEntity.CREATOR);
    }

    public static final Parcelable.Creator<SubJobEntity> CREATOR = new Parcelable.Creator<SubJobEntity>() {
        @Override
        public SubJobEntity createFromParcel(Parcel source) {
            return new SubJobEntity(source);
        }

        @Override
        public SubJobEntity[] newArray(int size) {
            return new SubJobEntity[size];
        }
    };
}

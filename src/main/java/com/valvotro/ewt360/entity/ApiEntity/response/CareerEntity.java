/*
 * A career entry with an ID, a ProID and a Name that can travel in a Parcel; writeToParcel and the
 * Parcel constructor must handle the same three fields in the same order, and CREATOR is what
 * Android uses to rebuild it.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class CareerEntity implements Parcelable {
    /**
     * ID : 366
     * ProID : 92
     * Name : 社会学
     */

    public int ID;
    public int ProID;
    public String Name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Written as int, int, then string; the constructor reads them back in exactly this order.
        dest.writeInt(this.ID);
        dest.writeInt(this.ProID);
        dest.writeString(this.Name);
    }

    /**
     * The class's only constructor, used by CREATOR; a Name written as null reads back as null.
     */
    protected CareerEntity(Parcel in) {
        this.ID = in.readInt();
        this.ProID = in.readInt();
        this.Name = in.readString();
    }

    public static final Creator<CareerEntity> CREATOR = new Creator<CareerEntity>() {
        @Override
        public CareerEntity createFromParcel(Parcel source) {
            return new CareerEntity(source);
        }

        @Override
        public CareerEntity[] newArray(int size) {
            return new CareerEntity[size];
        }
    };
}

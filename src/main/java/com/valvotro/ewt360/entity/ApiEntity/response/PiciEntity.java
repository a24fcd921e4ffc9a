/*
 * A batch with an int id and a display name, parcelable so it can be put in Intents or Bundles.
 * The id is written before the name and read back in that order, and YearEntity holds lists of
 * these.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class PiciEntity implements Parcelable {
    public int pici;//批次id
    public String piciName;//批次名称

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns just the name, so widgets that show an item through toString display the batch
        // name; it is null when no name was set.
        return this.piciName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.pici);
        dest.writeString(this.piciName);
    }

    /**
     * Lets code build instances directly, besides the Parcel constructor that CREATOR uses.
     */
    public PiciEntity() {

    }

    protected PiciEntity(Parcel in) {
        this.pici = in.readInt();
        this.piciName = in.readString();
    }

    public static final Parcelable.Creator<PiciEntity> CREATOR = new Parcelable.Creator<PiciEntity>() {
        @Override
        public PiciEntity createFromParcel(Parcel source) {
            return new PiciEntity(source);
        }

        @Override
        public PiciEntity[] newArray(int size) {
            return new PiciEntity[size];
        }
    };
}

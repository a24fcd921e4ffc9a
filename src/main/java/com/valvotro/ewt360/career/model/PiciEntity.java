/*
 * Pairs a pici int with its display name and passes both between components as a Parcelable. It
 * writes pici and then piciName, and reads them back in that order.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class PiciEntity implements Parcelable {
    public int pici;
    public String piciName;

    public PiciEntity() {

    }

    protected PiciEntity(Parcel in) {
        pici = in.readInt();
        piciName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(pici);
        dest.writeString(piciName);
    }

    /**
     * Returns only piciName, so any display that relies on toString shows just the name, or null
     * if the name was never set.
     */
    @Override
    public String toString() {
        return piciName;
    }

    public static final Creator<PiciEntity> CREATOR = new Creator<PiciEntity>() {
        @Override
        public PiciEntity createFromParcel(Parcel in) {
            return new PiciEntity(in);
        }

        @Override
        public PiciEntity[] newArray(int size) {
            return new PiciEntity[size];
        }
    };
}

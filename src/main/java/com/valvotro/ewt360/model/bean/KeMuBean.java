/*
 * A name and id that travel through an Android Parcel, rebuilt by CREATOR.
 */
package com.valvotro.ewt360.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class KeMuBean implements Parcelable {

    public String name;
    public int id;

    /**
     * Reads name then id, the same order writeToParcel writes them; swapping either side corrupts
     * what is read.
     */
    protected KeMuBean(Parcel in) {
        name = in.readString();
        id = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<KeMuBean> CREATOR = new Creator<KeMuBean>() {
        @Override
        public KeMuBean createFromParcel(Parcel in) {
            return new KeMuBean(in);
        }

        @Override
        public KeMuBean[] newArray(int size) {
            return new KeMuBean[size];
        }
    };

    /**
     * Returns just the name, which is null if it was never set.
     */
    @Override
    public String toString() {
        return name;
    }
}

/*
 * Parcelable subject entry holding a name and an integer id, written name first and then id.
 * toString returns the name, so the object shows as its name wherever toString is used.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class KeMuBean implements Parcelable {

    public String name;
    public int id;

    /**
     * The read order, name then id, must stay the same as in writeToParcel.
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
     * Returns name as it is, so a null name gives null, not the text "null".
     */
    @Override
    public String toString() {
        return name;
    }
}

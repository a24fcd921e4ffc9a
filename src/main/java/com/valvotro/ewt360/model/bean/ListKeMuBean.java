/*
 * Parcels a list of KeMuBean, writing and reading each element through KeMuBean's own parcel code.
 */
package com.valvotro.ewt360.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ListKeMuBean implements Parcelable {
    public ArrayList<KeMuBean> list;

    /**
     * createTypedArrayList reads back what writeTypedList wrote; a null list is written as a -1
     * count and read back as null.
     */
    protected ListKeMuBean(Parcel in) {
        list = in.createTypedArrayList(KeMuBean.CREATOR);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    public static final Creator<ListKeMuBean> CREATOR = new Creator<ListKeMuBean>() {
        @Override
        public ListKeMuBean createFromParcel(Parcel in) {
            return new ListKeMuBean(in);
        }

        @Override
        public ListKeMuBean[] newArray(int size) {
            return new ListKeMuBean[size];
        }
    };
}

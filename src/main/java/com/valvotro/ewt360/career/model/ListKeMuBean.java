/*
 * Parcelable wrapper for a list of KeMuBean subjects. It writes the list as a typed list and
 * rebuilds it through KeMuBean.CREATOR, so each element uses KeMuBean's own parcel order.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ListKeMuBean implements Parcelable {

    public ArrayList<KeMuBean> list;

    /**
     * Reads only the list. A list written as null comes back as null, so callers may get null here
     * instead of an empty list.
     */
    protected ListKeMuBean(Parcel in) {
        list = in.createTypedArrayList(KeMuBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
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

/*
 * Parcelable set of filter options: lists of integer codes for college provinces and types, a list
 * of profession type names, and the hasisdiff flag. The two integer lists go through writeList and
 * readArrayList, while the string list uses the string-list calls.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class HistoryQuLuSelectConditionResponse implements Parcelable {

    public ArrayList<Integer> collegeprovincelist;
    public ArrayList<Integer> collegeleixinglist;
    public ArrayList<String> professionaltypelist;
    public int hasisdiff;


    /**
     * readArrayList returns a raw list, assigned here to ArrayList<Integer>, holding the Integer
     * values writeList stored. The ArrayList class loader is enough because the elements are
     * platform Integer objects. The order must match writeToParcel: both int lists, then the
     * strings, then hasisdiff.
     */
    protected HistoryQuLuSelectConditionResponse(Parcel in) {
        collegeprovincelist = in.readArrayList(ArrayList.class.getClassLoader());
        collegeleixinglist = in.readArrayList(ArrayList.class.getClassLoader());
        professionaltypelist = in.createStringArrayList();
        hasisdiff = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(collegeprovincelist);
        dest.writeList(collegeleixinglist);
        dest.writeStringList(professionaltypelist);
        dest.writeInt(hasisdiff);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryQuLuSelectConditionResponse> CREATOR = new Creator<HistoryQuLuSelectConditionResponse>() {
        @Override
        public HistoryQuLuSelectConditionResponse createFromParcel(Parcel in) {
            return new HistoryQuLuSelectConditionResponse(in);
        }

        @Override
        public HistoryQuLuSelectConditionResponse[] newArray(int size) {
            return new HistoryQuLuSelectConditionResponse[size];
        }
    };
}

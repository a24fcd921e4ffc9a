/*
 * Holds three filter option lists: two lists of integer codes and one list of professional type
 * names. writeToParcel writes the two integer lists with writeList and the name list with
 * writeStringList, and the constructor reads all three back in the same order, so swapping any
 * step misreads every later list.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HistoryQuLuSelectConditionResponse implements Parcelable {


    public ArrayList<Integer> CollegeProvinceList;
    public ArrayList<Integer> CollegeLeiXingList;
    public ArrayList<String> ProfessionalTypeList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeList stores each element with a type tag, so boxed Integers read back as Integers.
        dest.writeList(this.CollegeProvinceList);
        dest.writeList(this.CollegeLeiXingList);
        dest.writeStringList(this.ProfessionalTypeList);
    }

    protected HistoryQuLuSelectConditionResponse(Parcel in) {
        // The elements are boxed Integers, which Parcel reads without a custom class loader, so
        // the loader of ArrayList is enough here.
        this.CollegeProvinceList = in.readArrayList(ArrayList.class.getClassLoader());
        this.CollegeLeiXingList = in.readArrayList(ArrayList.class.getClassLoader());
        // The string list uses its own format and needs no class loader; a null list comes back as
        // null.
        this.ProfessionalTypeList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<HistoryQuLuSelectConditionResponse> CREATOR = new Parcelable.Creator<HistoryQuLuSelectConditionResponse>() {
        @Override
        public HistoryQuLuSelectConditionResponse createFromParcel(Parcel source) {
            return new HistoryQuLuSelectConditionResponse(source);
        }

        @Override
        public HistoryQuLuSelectConditionResponse[] newArray(int size) {
            return new HistoryQuLuSelectConditionResponse[size];
        }
    };
}

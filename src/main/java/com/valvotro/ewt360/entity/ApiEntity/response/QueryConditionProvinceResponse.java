/*
 * Holds a list of ProvinceEntity items and makes it parcelable. Each item is written through its
 * own writeToParcel and rebuilt with ProvinceEntity.CREATOR, so the order of Value and Key inside
 * ProvinceEntity governs this data too.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QueryConditionProvinceResponse implements Parcelable {
    public ArrayList<ProvinceEntity> List;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.List);
    }

    protected QueryConditionProvinceResponse(Parcel in) {
        // createTypedArrayList returns an ArrayList built with ProvinceEntity.CREATOR, or null
        // when the list was written as null.
        this.List = in.createTypedArrayList(ProvinceEntity.CREATOR);
    }

    public static final Parcelable.Creator<QueryConditionProvinceResponse> CREATOR = new Parcelable.Creator<QueryConditionProvinceResponse>() {
        @Override
        public QueryConditionProvinceResponse createFromParcel(Parcel source) {
            return new QueryConditionProvinceResponse(source);
        }

        @Override
        public QueryConditionProvinceResponse[] newArray(int size) {
            return new QueryConditionProvinceResponse[size];
        }
    };
}

/*
 * Parcelable wrapper for a list of ProvinceEntity held in the field named List; each element is
 * written and read through ProvinceEntity's own Parcel code.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class QueryConditionProvinceResponse implements Parcelable {
    public ArrayList<ProvinceEntity> List;

    protected QueryConditionProvinceResponse(Parcel in) {
        // Rebuilds each element with ProvinceEntity.CREATOR, so the element layout, Value then
        // Key, is set by ProvinceEntity and must match what writeTypedList produced.
        List = in.createTypedArrayList(ProvinceEntity.CREATOR);
    }

    public static final Creator<QueryConditionProvinceResponse> CREATOR = new Creator<QueryConditionProvinceResponse>() {
        @Override
        public QueryConditionProvinceResponse createFromParcel(Parcel in) {
            return new QueryConditionProvinceResponse(in);
        }

        @Override
        public QueryConditionProvinceResponse[] newArray(int size) {
            return new QueryConditionProvinceResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(List);
    }
}

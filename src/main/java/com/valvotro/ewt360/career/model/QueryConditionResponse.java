/*
 * Parcelable wrapper for a list of YearEntity; the public no-argument constructor leaves list null
 * until it is assigned.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class QueryConditionResponse implements Parcelable {
    public ArrayList<YearEntity> list;

    public QueryConditionResponse() {
    }

    protected QueryConditionResponse(Parcel in) {
        // YearEntity.CREATOR rebuilds each element and reads its PiciEntity list in turn, so the
        // whole nested structure round-trips through one Parcel.
        list = in.createTypedArrayList(YearEntity.CREATOR);
    }

    public static final Creator<QueryConditionResponse> CREATOR = new Creator<QueryConditionResponse>() {
        @Override
        public QueryConditionResponse createFromParcel(Parcel in) {
            return new QueryConditionResponse(in);
        }

        @Override
        public QueryConditionResponse[] newArray(int size) {
            return new QueryConditionResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }
}

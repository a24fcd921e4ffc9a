/*
 * Parcelable wrapper for the string list collegelist. Its only constructor is protected and reads
 * a Parcel, so code outside this package and its subclasses gets instances through CREATOR.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class QueryConditionCollegeResponse implements Parcelable {
    public ArrayList<String> collegelist;


    protected QueryConditionCollegeResponse(Parcel in) {
        // Mirrors writeStringList; a null list written there comes back as null here, not as an
        // empty list.
        collegelist = in.createStringArrayList();
    }

    public static final Creator<QueryConditionCollegeResponse> CREATOR = new Creator<QueryConditionCollegeResponse>() {
        @Override
        public QueryConditionCollegeResponse createFromParcel(Parcel in) {
            return new QueryConditionCollegeResponse(in);
        }

        @Override
        public QueryConditionCollegeResponse[] newArray(int size) {
            return new QueryConditionCollegeResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(collegelist);
    }
}

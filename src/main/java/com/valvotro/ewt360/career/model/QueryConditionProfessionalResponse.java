/*
 * Parcelable wrapper for the string list professionallist. Its one constructor is protected and
 * takes a Parcel, so code outside this package and its subclasses gets instances through CREATOR.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class QueryConditionProfessionalResponse implements Parcelable {
    public ArrayList<String> professionallist;


    protected QueryConditionProfessionalResponse(Parcel in) {
        // createStringArrayList returns a new ArrayList, or null if writeStringList was given
        // null.
        professionallist = in.createStringArrayList();
    }

    public static final Creator<QueryConditionProfessionalResponse> CREATOR = new Creator<QueryConditionProfessionalResponse>() {
        @Override
        public QueryConditionProfessionalResponse createFromParcel(Parcel in) {
            return new QueryConditionProfessionalResponse(in);
        }

        @Override
        public QueryConditionProfessionalResponse[] newArray(int size) {
            return new QueryConditionProfessionalResponse[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(professionallist);
    }
}

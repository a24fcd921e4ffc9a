/*
 * Holds a list of college names and makes it parcelable. The list is written with writeStringList
 * and rebuilt with createStringArrayList, so a null list stays null and an empty one stays empty.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QueryConditionCollegeResponse implements Parcelable {
    public ArrayList<String> CollegeList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.CollegeList);
    }

    /**
     * The class's only constructor, used by CREATOR; it reads the single string list that
     * writeToParcel wrote.
     */
    protected QueryConditionCollegeResponse(Parcel in) {
        this.CollegeList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<QueryConditionCollegeResponse> CREATOR = new Parcelable.Creator<QueryConditionCollegeResponse>() {
        @Override
        public QueryConditionCollegeResponse createFromParcel(Parcel source) {
            return new QueryConditionCollegeResponse(source);
        }

        @Override
        public QueryConditionCollegeResponse[] newArray(int size) {
            return new QueryConditionCollegeResponse[size];
        }
    };
}

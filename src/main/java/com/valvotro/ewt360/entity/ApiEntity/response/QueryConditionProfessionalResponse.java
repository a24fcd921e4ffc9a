/*
 * Holds a list of professional names and makes it parcelable. The list is written with
 * writeStringList and rebuilt with createStringArrayList, so null and empty lists both survive the
 * round trip unchanged.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QueryConditionProfessionalResponse implements Parcelable {
    public ArrayList<String> ProfessionalList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.ProfessionalList);
    }

    /**
     * The class's only constructor, used by CREATOR; it reads the single string list that
     * writeToParcel wrote.
     */
    protected QueryConditionProfessionalResponse(Parcel in) {
        this.ProfessionalList = in.createStringArrayList();
    }

    public static final Parcelable.Creator<QueryConditionProfessionalResponse> CREATOR = new Parcelable.Creator<QueryConditionProfessionalResponse>() {
        @Override
        public QueryConditionProfessionalResponse createFromParcel(Parcel source) {
            return new QueryConditionProfessionalResponse(source);
        }

        @Override
        public QueryConditionProfessionalResponse[] newArray(int size) {
            return new QueryConditionProfessionalResponse[size];
        }
    };
}

/*
 * Holds a list of YearEntity items, each a year with its PiciEntity batches, and makes the whole
 * tree parcelable. Writing it nests batches inside years, and reading goes back through
 * YearEntity.CREATOR and PiciEntity.CREATOR in turn.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class QueryConditionResponse implements Parcelable {
    public ArrayList<YearEntity> List;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.List);
    }

    /**
     * A public no-argument constructor so code can build and fill an instance directly.
     */
    public QueryConditionResponse() {
    }

    protected QueryConditionResponse(Parcel in) {
        // Each YearEntity reads its year and then its batches; a list written as null comes back
        // as null.
        this.List = in.createTypedArrayList(YearEntity.CREATOR);
    }

    public static final Parcelable.Creator<QueryConditionResponse> CREATOR = new Parcelable.Creator<QueryConditionResponse>() {
        @Override
        public QueryConditionResponse createFromParcel(Parcel source) {
            return new QueryConditionResponse(source);
        }

        @Override
        public QueryConditionResponse[] newArray(int size) {
            return new QueryConditionResponse[size];
        }
    };
}

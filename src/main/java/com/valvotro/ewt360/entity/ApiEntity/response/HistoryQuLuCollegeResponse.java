/*
 * Carries a record count and a list of SchoolEntity rows and can be written to and rebuilt from a
 * Parcel. The count is written first, then the list, and the constructor reads them in that same
 * order.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class HistoryQuLuCollegeResponse implements Parcelable {

    /**
     * RecordCount : 0
     * List : []
     */

    public int RecordCount;
    public ArrayList<SchoolEntity> List;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.RecordCount);
        // writeTypedList stores each SchoolEntity through its own writeToParcel; a null list is
        // written as a null marker.
        dest.writeTypedList(this.List);
    }

    protected HistoryQuLuCollegeResponse(Parcel in) {
        this.RecordCount = in.readInt();
        // Needs SchoolEntity.CREATOR to rebuild each element; a list written as null comes back as
        // null.
        this.List = in.createTypedArrayList(SchoolEntity.CREATOR);
    }

    public static final Parcelable.Creator<HistoryQuLuCollegeResponse> CREATOR = new Parcelable.Creator<HistoryQuLuCollegeResponse>() {
        @Override
        public HistoryQuLuCollegeResponse createFromParcel(Parcel source) {
            return new HistoryQuLuCollegeResponse(source);
        }

        @Override
        public HistoryQuLuCollegeResponse[] newArray(int size) {
            return new HistoryQuLuCollegeResponse[size];
        }
    };
}

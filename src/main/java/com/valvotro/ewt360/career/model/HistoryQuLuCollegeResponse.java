/*
 * Parcelable page of college results: a RecordCount number and a list of SchoolEntity items. The
 * list is parcelled as a typed list, so each element goes through SchoolEntity's own parcel code.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class HistoryQuLuCollegeResponse implements Parcelable {

    public int RecordCount;
    public ArrayList<SchoolEntity> list;


    /**
     * Reads RecordCount before the list, as writeToParcel writes them. The only constructor takes
     * a Parcel, so outside this package and its subclasses, instances come from CREATOR.
     */
    protected HistoryQuLuCollegeResponse(Parcel in) {
        RecordCount = in.readInt();
        list = in.createTypedArrayList(SchoolEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(RecordCount);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HistoryQuLuCollegeResponse> CREATOR = new Creator<HistoryQuLuCollegeResponse>() {
        @Override
        public HistoryQuLuCollegeResponse createFromParcel(Parcel in) {
            return new HistoryQuLuCollegeResponse(in);
        }

        @Override
        public HistoryQuLuCollegeResponse[] newArray(int size) {
            return new HistoryQuLuCollegeResponse[size];
        }
    };
}

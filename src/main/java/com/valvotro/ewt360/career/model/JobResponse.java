/*
 * Parcelable wrapper around a list of JobEntity items. The list is parcelled as a typed list, so
 * each element is written and read by JobEntity's own code.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class JobResponse implements Parcelable {
    public List<JobEntity> list;

    /**
     * createTypedArrayList pairs with writeTypedList. A list written as null reads back as null
     * rather than as an empty list.
     */
    protected JobResponse(Parcel in) {
        list = in.createTypedArrayList(JobEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JobResponse> CREATOR = new Creator<JobResponse>() {
        @Override
        public JobResponse createFromParcel(Parcel in) {
            return new JobResponse(in);
        }

        @Override
        public JobResponse[] newArray(int size) {
            return new JobResponse[size];
        }
    };
}

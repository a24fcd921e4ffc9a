/*
 * Wraps a list of JobEntity categories and makes it parcelable. The list is written as a typed
 * list and read back with JobEntity.CREATOR, which in turn rebuilds each category's sub jobs and
 * their careers.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class JobResponse implements Parcelable {
    public List<JobEntity> list;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.list);
    }

    protected JobResponse(Parcel in) {
        // createTypedArrayList returns an ArrayList, or null when the list was written as null.
        this.list = in.createTypedArrayList(JobEntity.CREATOR);
    }

    public static final Creator<JobResponse> CREATOR = new Creator<JobResponse>() {
        @Override
        public JobResponse createFromParcel(Parcel source) {
            return new JobResponse(source);
        }

        @Override
        public JobResponse[] newArray(int size) {
            return new JobResponse[size];
        }
    };
}

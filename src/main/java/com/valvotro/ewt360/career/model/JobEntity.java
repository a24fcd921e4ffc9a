package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class JobEntity implements Parcelable {

    public int ID;
    public String CName;
    public List<SubJobEntity> secondlist;

    /**
     * Reads ID, then CName, then secondlist, the same order writeToParcel writes them. A new field must go at the
     * same position on both sides.
     */
    protected JobEntity(Parcel in) {
        ID = in.readInt();
        CName = in.readString();
        secondlist = new ArrayList<>();
        in.readList(secondlist, SubJobEntity.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(CName);
        dest.writeList(secondlist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<JobEntity> CREATOR = new Creator<JobEntity>() {
        @Override
        public JobEntity createFromParcel(Parcel in) {
            return new JobEntity(in);
        }

        @Override
        public JobEntity[] newArray(int size) {
            return new JobEntity[size];
        }
    };
}

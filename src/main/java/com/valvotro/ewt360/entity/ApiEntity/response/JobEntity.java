/*
 * A top-level job category with an ID, a name and its SubJobEntity children, forming the upper
 * level of a three-level tree that ends in CareerEntity. It is parcelable: the children are
 * written with writeList and read back with readList, which rebuilds each child through its own
 * Parcel code.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class JobEntity implements Parcelable {
    /**
     * ID : 1
     * CName : 科技
     */

    public int ID;
    public String CName;
    public List<SubJobEntity> secondlist;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.ID);
        dest.writeString(this.CName);
        // writeList tags each element as a Parcelable, so readList needs SubJobEntity's class
        // loader to rebuild them.
        dest.writeList(this.secondlist);
    }

    protected JobEntity(Parcel in) {
        this.ID = in.readInt();
        this.CName = in.readString();
        // readList appends into an existing list, so one must be created first; a list written as
        // null reads back as empty, not null.
        this.secondlist = new ArrayList<SubJobEntity>();
        in.readList(this.secondlist, SubJobEntity.class.getClassLoader());
    }

    public static final Parcelable.Creator<JobEntity> CREATOR = new Parcelable.Creator<JobEntity>() {
        @Override
        public JobEntity createFromParcel(Parcel source) {
            return new JobEntity(source);
        }

        @Override
        public JobEntity[] newArray(int size) {
            return new JobEntity[size];
        }
    };
}

/*
 * Carries a province code, wl, year, pici, bz and a college name through a Parcel. writeToParcel
 * and the protected constructor use one order, with collegename last after bz.
 */
package com.valvotro.ewt360.entity.ApiEntity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class QueryConditionProfessionalEntity implements Parcelable {
    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public String bz;
    public String collegename;

    public QueryConditionProfessionalEntity() {
    }

    protected QueryConditionProfessionalEntity(Parcel in) {
        this.provincecode = in.readInt();
        this.wl = in.readString();
        this.year = in.readInt();
        this.pici = in.readInt();
        this.bz = in.readString();
        this.collegename = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.provincecode);
        dest.writeString(this.wl);
        dest.writeInt(this.year);
        dest.writeInt(this.pici);
        dest.writeString(this.bz);
        // collegename is written after the same five values, in the same types and order, that
        // QueryConditionCollegeEntity writes, so the first five positions share that layout.
        dest.writeString(this.collegename);
    }

    /**
     * This is the framework lookup point for rebuilding instances, and newArray returns an array
     * whose slots are all null.
     */
    public static final Parcelable.Creator<QueryConditionProfessionalEntity> CREATOR = new Parcelable.Creator<QueryConditionProfessionalEntity>() {
        @Override
        public QueryConditionProfessionalEntity createFromParcel(Parcel source) {
            return new QueryConditionProfessionalEntity(source);
        }

        @Override
        public QueryConditionProfessionalEntity[] newArray(int size) {
            return new QueryConditionProfessionalEntity[size];
        }
    };
}

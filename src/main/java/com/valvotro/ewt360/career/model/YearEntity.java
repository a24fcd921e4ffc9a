/*
 * Parcelable year with its list of PiciEntity batches, parceled as the year int followed by a
 * typed list; there is no public constructor.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class YearEntity implements Parcelable {

    /**
     * year : 2017
     * picilist : [{"piciid":"1","piciname":"本科（提前批）","univer":"理科","medical":"理科","rankranges":[185615]},{"piciid":"2","piciname":"本科（普通批）","univer":"理科","medical":"理科","rankranges":[191143,206517]}]
     */

    public int year;
    public ArrayList<PiciEntity> picilist;

    protected YearEntity(Parcel in) {
        year = in.readInt();
        // PiciEntity's own CREATOR rebuilds each batch, so PiciEntity defines the batch layout,
        // and that layout must match what writeTypedList wrote.
        picilist = in.createTypedArrayList(PiciEntity.CREATOR);
    }

    public static final Creator<YearEntity> CREATOR = new Creator<YearEntity>() {
        @Override
        public YearEntity createFromParcel(Parcel in) {
            return new YearEntity(in);
        }

        @Override
        public YearEntity[] newArray(int size) {
            return new YearEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        // The Parcel constructor reads in this same order, year then list.
        dest.writeTypedList(picilist);
    }
}

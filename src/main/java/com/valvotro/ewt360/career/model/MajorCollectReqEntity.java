/*
 * Holds six public values (collegename, majorname, years, wl, bz and pici) and passes them between
 * Android components as a Parcelable. writeToParcel flattens the fields in a fixed order, and the
 * Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class MajorCollectReqEntity implements Parcelable {

    public String collegename;
    public String majorname;
    public int years;
    public String wl;
    public String bz;
    public int pici;

    /**
     * Reads string, string, int, string, string, int, which is exactly the order writeToParcel
     * writes them. Reordering either side shifts every later value into the wrong field.
     */
    public MajorCollectReqEntity(Parcel in) {
        collegename = in.readString();
        majorname = in.readString();
        years = in.readInt();
        wl = in.readString();
        bz = in.readString();
        pici = in.readInt();
    }

    /**
     * Builds an instance by hand with all strings null and both ints 0.
     */
    public MajorCollectReqEntity() {

    }

    public static final Creator<MajorCollectReqEntity> CREATOR = new Creator<MajorCollectReqEntity>() {
        @Override
        public MajorCollectReqEntity createFromParcel(Parcel in) {
            return new MajorCollectReqEntity(in);
        }

        @Override
        public MajorCollectReqEntity[] newArray(int size) {
            return new MajorCollectReqEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(collegename);
        dest.writeString(majorname);
        dest.writeInt(years);
        dest.writeString(wl);
        dest.writeString(bz);
        dest.writeInt(pici);
    }

}

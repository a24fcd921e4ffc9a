/*
 * Parcelable request holding a college name, a major name, years, and wl, bz and pici values. The
 * public no-argument constructor builds a request by hand. The Parcel constructor, reached through
 * CREATOR, rebuilds one from the six values writeToParcel wrote in the same order.
 */
package com.valvotro.ewt360.entity.ApiEntity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class MajorCollectReqEntity implements Parcelable {
    public String collegename;
    public String majorname;
    public int years;
    public String wl;
    public String bz;
    public int pici;

    public MajorCollectReqEntity() {
    }

    public MajorCollectReqEntity(Parcel in) {
        this.collegename = in.readString();
        this.majorname = in.readString();
        this.years = in.readInt();
        this.wl = in.readString();
        this.bz = in.readString();
        this.pici = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.collegename);
        dest.writeString(this.majorname);
        dest.writeInt(this.years);
        dest.writeString(this.wl);
        dest.writeString(this.bz);
        dest.writeInt(this.pici);
    }

    public static final Parcelable.Creator<MajorCollectReqEntity> CREATOR = new Parcelable.Creator<MajorCollectReqEntity>() {
        @Override
        public MajorCollectReqEntity createFromParcel(Parcel source) {
            return new MajorCollectReqEntity(source);
        }

        @Override
        public MajorCollectReqEntity[] newArray(int size) {
            return new MajorCollectReqEntity[size];
        }
    };
}

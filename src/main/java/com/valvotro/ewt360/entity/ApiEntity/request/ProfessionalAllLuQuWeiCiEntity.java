/*
 * Parcelable carrier for six query conditions plus schoolid and professionalid. Its only
 * constructor is the protected Parcel one, so outside this package and its subclasses, instances
 * come from CREATOR reading a Parcel that writeToParcel produced.
 */
package com.valvotro.ewt360.entity.ApiEntity.request;

import android.os.Parcel;
import android.os.Parcelable;

public class ProfessionalAllLuQuWeiCiEntity implements Parcelable {
    public int provincecode;
    public String wl;
    public int year;
    public int pici;
    public int isdiff;
    public String bz;

    public int schoolid;
    public int professionalid;


    /**
     * wl and bz are strings at the second and sixth positions between ints, so swapping a readInt
     * and a readString here would misread the stream.
     */
    protected ProfessionalAllLuQuWeiCiEntity(Parcel in) {
        this.provincecode = in.readInt();
        this.wl = in.readString();
        this.year = in.readInt();
        this.pici = in.readInt();
        this.isdiff = in.readInt();
        this.bz = in.readString();
        this.schoolid = in.readInt();
        this.professionalid = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // schoolid and professionalid go last, after the condition fields.
        dest.writeInt(this.provincecode);
        dest.writeString(this.wl);
        dest.writeInt(this.year);
        dest.writeInt(this.pici);
        dest.writeInt(this.isdiff);
        dest.writeString(this.bz);
        dest.writeInt(this.schoolid);
        dest.writeInt(this.professionalid);
    }

    public static final Parcelable.Creator<ProfessionalAllLuQuWeiCiEntity> CREATOR = new Parcelable.Creator<ProfessionalAllLuQuWeiCiEntity>() {
        @Override
        public ProfessionalAllLuQuWeiCiEntity createFromParcel(Parcel source) {
            return new ProfessionalAllLuQuWeiCiEntity(source);
        }

        @Override
        public ProfessionalAllLuQuWeiCiEntity[] newArray(int size) {
            return new ProfessionalAllLuQuWeiCiEntity[size];
        }
    };
}

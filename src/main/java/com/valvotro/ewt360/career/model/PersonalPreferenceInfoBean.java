/*
 * Holds preference values for one user: ids, two double scales, up and down weici ints, oldpici,
 * cengci and applycity. They are passed between Android components as a Parcelable. writeToParcel
 * writes the nine fields in declaration order, and the protected Parcel constructor, used through
 * CREATOR, reads them back in that same order, so any new field must be added at the same position
 * in both.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class PersonalPreferenceInfoBean implements Parcelable {
    private int id;
    private int userid;
    private double upscale;
    private double downscale;
    private int upweici;
    private int downweici;
    private int oldpici;
    private String cengci;
    private String applycity;

    /**
     * Leaves all ints and doubles at 0 and both strings null.
     */
    public PersonalPreferenceInfoBean() {
    }

    /**
     * Reads int, int, double, double, int, int, int, string, string. Any mismatch in order or type
     * with writeToParcel corrupts every field after it.
     */
    protected PersonalPreferenceInfoBean(Parcel in) {
        id = in.readInt();
        userid = in.readInt();
        upscale = in.readDouble();
        downscale = in.readDouble();
        upweici = in.readInt();
        downweici = in.readInt();
        oldpici = in.readInt();
        cengci = in.readString();
        applycity = in.readString();
    }

    public static final Creator<PersonalPreferenceInfoBean> CREATOR = new Creator<PersonalPreferenceInfoBean>() {
        @Override
        public PersonalPreferenceInfoBean createFromParcel(Parcel in) {
            return new PersonalPreferenceInfoBean(in);
        }

        @Override
        public PersonalPreferenceInfoBean[] newArray(int size) {
            return new PersonalPreferenceInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(userid);
        dest.writeDouble(upscale);
        dest.writeDouble(downscale);
        dest.writeInt(upweici);
        dest.writeInt(downweici);
        dest.writeInt(oldpici);
        dest.writeString(cengci);
        dest.writeString(applycity);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public double getUpscale() {
        return upscale;
    }

    /**
     * Takes a boxed Double that is unboxed into the primitive field, so passing null throws
     * NullPointerException. The getter returns a primitive double.
     */
    public void setUpscale(Double upscale) {
        this.upscale = upscale;
    }

    public double getDownscale() {
        return downscale;
    }

    /**
     * Uses the same boxed parameter as setUpscale, so a null argument also fails on unboxing.
     */
    public void setDownscale(Double downscale) {
        this.downscale = downscale;
    }

    public int getUpweici() {
        return upweici;
    }

    public void setUpweici(int upweici) {
        this.upweici = upweici;
    }

    public int getDownweici() {
        return downweici;
    }

    public void setDownweici(int downweici) {
        this.downweici = downweici;
    }

    public int getOldpici() {
        return oldpici;
    }

    public void setOldpici(int oldpici) {
        this.oldpici = oldpici;
    }

    public String getCengci() {
        return cengci;
    }

    public void setCengci(String cengci) {
        this.cengci = cengci;
    }

    public String getApplycity() {
        return applycity;
    }

    public void setApplycity(String applycity) {
        this.applycity = applycity;
    }
}

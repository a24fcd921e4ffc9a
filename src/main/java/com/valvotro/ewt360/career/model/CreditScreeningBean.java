/*
 * Parcelable carrier for two nested beans, chooseinfo and personpreferenceinfo, that writes both
 * to a Parcel and rebuilds both from one. Unparcelling goes through CREATOR into the protected
 * constructor.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class CreditScreeningBean implements Parcelable {

    public ChooseInfoBean chooseinfo;
    public PersonalPreferenceInfoBean personpreferenceinfo;

    public CreditScreeningBean() {
    }

    /**
     * Reads the two objects in the order writeToParcel writes them. Each read uses its own class's
     * loader so the nested Parcelable type can be found.
     */
    protected CreditScreeningBean(Parcel in) {
        chooseinfo = in.readParcelable(ChooseInfoBean.class.getClassLoader());
        personpreferenceinfo = in.readParcelable(PersonalPreferenceInfoBean.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(chooseinfo, flags);
        dest.writeParcelable(personpreferenceinfo, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CreditScreeningBean> CREATOR = new Creator<CreditScreeningBean>() {
        @Override
        public CreditScreeningBean createFromParcel(Parcel in) {
            return new CreditScreeningBean(in);
        }

        @Override
        public CreditScreeningBean[] newArray(int size) {
            return new CreditScreeningBean[size];
        }
    };
}

package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

/**
 * The "chooseinfo" part of CreditScreeningBean. No caller reads its fields; it is carried along
 * (parcelled) with the screening.
 */
@Keep
public class ChooseInfoBean implements Parcelable {

    public ChooseInfoBean() {
    }

    protected ChooseInfoBean(Parcel in) {
    }

    public static final Creator<ChooseInfoBean> CREATOR = new Creator<ChooseInfoBean>() {
        @Override
        public ChooseInfoBean createFromParcel(Parcel in) {
            return new ChooseInfoBean(in);
        }

        @Override
        public ChooseInfoBean[] newArray(int size) {
            return new ChooseInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}

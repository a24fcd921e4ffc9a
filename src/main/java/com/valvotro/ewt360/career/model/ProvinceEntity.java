/*
 * Pairs a province name (Value) with an integer id (Key), taken from the college_province and
 * college_province_id string arrays, which are matched by index. getProvinces zips both arrays
 * into a list, getProvinceID reads one id by index, and convertProvince2Name maps an id back to
 * its name. Entities move between components through Parcel, and toString returns only the name.
 */
package com.valvotro.ewt360.career.model;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.valvotro.lib.R;

import java.util.ArrayList;

@Keep
public class ProvinceEntity implements Parcelable {
    public String Value;
    //省Id
    public int Key;

    /**
     * Indexes the full id array, so a position taken from the list getProvinces returns, which
     * lacks element 0, is one lower than the index needed here.
     */
    public static String getProvinceID(Context context, int position) {
        return context.getResources().getStringArray(R.array.college_province_id)[position];
    }

    public static ArrayList<ProvinceEntity> getProvinces(Context context) {
        String[] names = context.getResources().getStringArray(R.array.college_province);
        String[] ids = context.getResources().getStringArray(R.array.college_province_id);
        // When the two arrays differ in length, the method returns null instead of a list.
        if (names == null || ids == null || names.length != ids.length) {
            return null;
        }
        ArrayList<ProvinceEntity> provinces = new ArrayList<>();
        ProvinceEntity entity = null;
        for (int i = 0; i < names.length; i++) {
            entity = new ProvinceEntity();
            entity.Value = names[i];
            entity.Key = Integer.parseInt(ids[i]);
            provinces.add(entity);
        }
        // Drops the first pair, so names A, B, C give entities for B and C only; empty arrays pass
        // the guard and make remove(0) throw IndexOutOfBoundsException.
        provinces.remove(0);
        return provinces;

    }

    /**
     * Matches by string equality and returns the name at the same index, or an empty string when
     * no id matches; a null id throws NullPointerException.
     */
    public static String convertProvince2Name(Resources resources, String id) {
        String name = "";
        String[] names = resources.getStringArray(R.array.college_province);
        String[] ids = resources.getStringArray(R.array.college_province_id);
        int k = 0;
        for (String item : ids) {
            if (id.equals(item)) {
                name = names[k];
                break;
            }
            k++;
        }
        return name;

    }

    public ProvinceEntity() {
    }

    protected ProvinceEntity(Parcel in) {
        Value = in.readString();
        Key = in.readInt();
    }

    public static final Creator<ProvinceEntity> CREATOR = new Creator<ProvinceEntity>() {
        @Override
        public ProvinceEntity createFromParcel(Parcel in) {
            return new ProvinceEntity(in);
        }

        @Override
        public ProvinceEntity[] newArray(int size) {
            return new ProvinceEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(Value);
        dest.writeInt(Key);
    }

    @Override
    public String toString() {
        return Value;
    }
}

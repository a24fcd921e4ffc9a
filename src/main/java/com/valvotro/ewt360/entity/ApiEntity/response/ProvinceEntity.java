/*
 * Pairs a province name, Value, with an integer Key; parcelable for passing between components.
 * Static helpers build the same pairs from two parallel string array resources, college_province
 * for names and college_province_id for ids. getProvinces builds the list, getProvinceID reads an
 * id by position, and convertProvince2Name maps an id back to its name. getProvinces and
 * convertProvince2Name rely on both arrays having the same length and matching order.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.content.Context;
import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.valvotro.lib.R;

import java.util.ArrayList;

public class ProvinceEntity implements Parcelable {
    public String Value;
    public int Key;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        // Returns the name so list widgets that render items through toString show the province.
        return this.Value;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Value goes first, then Key; the Parcel constructor reads them in the same order.
        dest.writeString(this.Value);
        dest.writeInt(this.Key);
    }

    public ProvinceEntity() {

    }

    protected ProvinceEntity(Parcel in) {
        this.Value = in.readString();
        this.Key = in.readInt();
    }

    public static final Parcelable.Creator<ProvinceEntity> CREATOR = new Parcelable.Creator<ProvinceEntity>() {
        @Override
        public ProvinceEntity createFromParcel(Parcel source) {
            return new ProvinceEntity(source);
        }

        @Override
        public ProvinceEntity[] newArray(int size) {
            return new ProvinceEntity[size];
        }
    };

    public static ArrayList<ProvinceEntity> getProvinces(Context c) {
        ArrayList<ProvinceEntity> pelist = null;
        // Names and ids come from two parallel resource arrays: entry i of one matches entry i of
        // the other.
        String[] returnvalues = c.getResources().getStringArray(R.array.college_province);
        String[] keys = c.getResources().getStringArray(R.array.college_province_id);
        // On a length mismatch no list is built and the method returns null, so callers must
        // handle null.
        if (returnvalues != null && keys != null && returnvalues.length == keys.length) {
            pelist = new ArrayList<ProvinceEntity>();
            for (int i = 0; i < returnvalues.length; i++) {
                ProvinceEntity pe = new ProvinceEntity();
                pe.Value = returnvalues[i];
                // Each id string must be a decimal integer, or parseInt throws
                // NumberFormatException.
                pe.Key = Integer.parseInt(keys[i]);
                pelist.add(pe);
            }
            // Drops the first resource entry, so the result has one fewer item than the arrays;
            // with three entries, only items 1 and 2 remain. If both arrays are empty, remove(0)
            // throws IndexOutOfBoundsException.
            pelist.remove(0);
        }
        return pelist;
    }

    //根据列表位置获取省份的id
    public static String getProvinceID(Context c, int postion) {
        // Indexes the raw id array, which still includes the first entry that getProvinces
        // removes; a position outside the array throws ArrayIndexOutOfBoundsException.
        String key = c.getResources().getStringArray(R.array.college_province_id)[postion];

        return key;
    }

    //根据省份的id换取省份
    public static String convertProvince2Name(Resources resources, String provinceid) {
        // Stays empty when no id matches, so an unknown id yields an empty string rather than
        // null.
        String province = "";
        String[] returnvalues = resources.getStringArray(R.array.college_province);
        String[] keys = resources.getStringArray(R.array.college_province_id);

        int i =0;
        for (String key : keys){
            // Ids are compared as exact strings, and i tracks the matching index in the names
            // array; a null provinceid throws NullPointerException here.
            if (provinceid.equals(key)){
                province = returnvalues[i];
                break;
            }
            i++;

        }
        return province;

    }
}

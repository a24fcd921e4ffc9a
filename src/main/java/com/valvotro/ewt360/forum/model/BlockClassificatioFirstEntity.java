/*
 * Parcelable category record holding an id, a categoryname and a list of
 * BlockClassificationSecondEntity items. The public no-arg constructor builds an empty instance.
 * The protected Parcel constructor, reached through CREATOR, restores one by reading fields in the
 * exact order writeToParcel emits them: id, categoryname, list.
 */
package com.valvotro.ewt360.forum.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BlockClassificatioFirstEntity implements Parcelable {
    public String categoryname;
    public int id;
    /**
     * Written with writeTypedList, so each element is flattened by
     * BlockClassificationSecondEntity.writeToParcel and restored through its CREATOR.
     */
    public ArrayList<BlockClassificationSecondEntity> list;

    public BlockClassificatioFirstEntity() {

    }

    protected BlockClassificatioFirstEntity(Parcel in) {
        id = in.readInt();
        categoryname = in.readString();
        list = in.createTypedArrayList(BlockClassificationSecondEntity.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(categoryname);
        dest.writeTypedList(list);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BlockClassificatioFirstEntity> CREATOR = new Creator<BlockClassificatioFirstEntity>() {
        @Override
        public BlockClassificatioFirstEntity createFromParcel(Parcel in) {
            return new BlockClassificatioFirstEntity(in);
        }

        @Override
        public BlockClassificatioFirstEntity[] newArray(int size) {
            return new BlockClassificatioFirstEntity[size];
        }
    };
}

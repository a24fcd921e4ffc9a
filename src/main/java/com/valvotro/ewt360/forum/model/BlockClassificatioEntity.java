/*
 * Parcelable container holding two lists: focusforumlist of BlockClassificationSecondEntity items
 * and allforumlist of BlockClassificatioFirstEntity groups. It is rebuilt from a Parcel only
 * through CREATOR and the protected constructor, which must read the lists in the same order
 * writeToParcel writes them.
 */
package com.valvotro.ewt360.forum.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class BlockClassificatioEntity implements Parcelable {
    public ArrayList<BlockClassificationSecondEntity> focusforumlist;//短版数据集合
    public ArrayList<BlockClassificatioFirstEntity> allforumlist;

    @Keep
    protected BlockClassificatioEntity(Parcel in) {
        focusforumlist = in.createTypedArrayList(BlockClassificationSecondEntity.CREATOR);
        allforumlist = in.createTypedArrayList(BlockClassificatioFirstEntity.CREATOR);
    }

    /**
     * The write order must match the Parcel constructor, with focusforumlist first and
     * allforumlist second. Swapping either side would make each list be read with the other's
     * CREATOR.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(focusforumlist);
        dest.writeTypedList(allforumlist);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<BlockClassificatioEntity> CREATOR = new Creator<BlockClassificatioEntity>() {
        @Override
        public BlockClassificatioEntity createFromParcel(Parcel in) {
            return new BlockClassificatioEntity(in);
        }

        @Override
        public BlockClassificatioEntity[] newArray(int size) {
            return new BlockClassificatioEntity[size];
        }
    };
}

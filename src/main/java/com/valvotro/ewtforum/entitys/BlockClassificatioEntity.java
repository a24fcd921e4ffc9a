/*
 * Parcelable pair of forum lists: one list of followed second-level entries and one list of
 * first-level categories. The constructor and writeToParcel must handle the two lists in the same
 * order.
 */
package com.valvotro.ewtforum.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 板块分类实体
 */
public class BlockClassificatioEntity implements Parcelable {

	public ArrayList<BlockClassificationSecondEntity> focusforumlist;
	public ArrayList<BlockClassificatioFirstEntity> allforumlist;

	/**
	 * The constructor is protected, so outside code builds instances from a parcel only through
	 * CREATOR.
	 */
	protected BlockClassificatioEntity(Parcel in) {
		// A list written as null is read back as null, not as an empty list.
		focusforumlist = in.createTypedArrayList(BlockClassificationSecondEntity.CREATOR);
		allforumlist = in.createTypedArrayList(BlockClassificatioFirstEntity.CREATOR);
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the read order in the constructor; swapping it would place each
		// list in the other field.
		dest.writeTypedList(focusforumlist);
		dest.writeTypedList(allforumlist);
	}
}

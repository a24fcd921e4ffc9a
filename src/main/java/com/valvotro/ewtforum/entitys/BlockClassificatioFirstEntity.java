/*
 * Parcelable category that carries an id, a name and a list of second-level entries. The id, the
 * name and then the list are written and read in this fixed order.
 */
package com.valvotro.ewtforum.entitys;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * 板块分类的实体
 */
public class BlockClassificatioFirstEntity implements Parcelable {

	public int id ;
	public String categoryname ;
	public ArrayList<BlockClassificationSecondEntity> list;
	/**
	 * A no-argument constructor for building instances outside of parcel reads; all fields stay at
	 * their defaults.
	 */
	public BlockClassificatioFirstEntity(){
		
	}
	protected BlockClassificatioFirstEntity(Parcel in) {
		id = in.readInt();
		categoryname = in.readString();
		// Reads nested entries through the second-level CREATOR, so that type's field order also
		// has to stay stable.
		list = in.createTypedArrayList(BlockClassificationSecondEntity.CREATOR);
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

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Must mirror the read order in the constructor exactly.
		dest.writeInt(id);
		dest.writeString(categoryname);
		dest.writeTypedList(list);
	}
}

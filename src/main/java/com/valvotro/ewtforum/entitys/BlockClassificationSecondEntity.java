/*
 * Parcelable second-level forum entry with an id, texts, a follow flag and counters. Eight fields
 * go through the parcel in a fixed order, and the constructor reads them back in that same order.
 * iconRes is filled only by the name-and-icon constructor and is not written to the parcel. An
 * entry rebuilt from a parcel therefore has iconRes 0.
 */
package com.valvotro.ewtforum.entitys;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 板块分类二级实体
 */
public class BlockClassificationSecondEntity implements Parcelable {

	public int fid; //版块id
	public String appforumname; //版块名称
	public String appforumdesc; //版块说明
	public String applogo; //版块logo
	public int isfocus; //是否关注
	public int threads; //主题数
	public int posts; //回复数
	public int focusnums; //关注数
	public int iconRes;

	public BlockClassificationSecondEntity() {
	}

	/**
	 * Sets only the name and the icon resource; the id, the texts and the counters stay at zero or
	 * null.
	 */
	public BlockClassificationSecondEntity(String name, int resourceId) {
		appforumname = name;
		iconRes = resourceId;
	}

	/**
	 * Read order: fid, name, description, logo, isfocus, threads, posts, focusnums. It must match
	 * writeToParcel.
	 */
	protected BlockClassificationSecondEntity(Parcel in) {
		fid = in.readInt();
		appforumname = in.readString();
		appforumdesc = in.readString();
		applogo = in.readString();
		isfocus = in.readInt();
		threads = in.readInt();
		posts = in.readInt();
		focusnums = in.readInt();
	}

	public static final Creator<BlockClassificationSecondEntity> CREATOR = new Creator<BlockClassificationSecondEntity>() {
		@Override
		public BlockClassificationSecondEntity createFromParcel(Parcel in) {
			return new BlockClassificationSecondEntity(in);
		}

		@Override
		public BlockClassificationSecondEntity[] newArray(int size) {
			return new BlockClassificationSecondEntity[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(fid);
		dest.writeString(appforumname);
		dest.writeString(appforumdesc);
		dest.writeString(applogo);
		dest.writeInt(isfocus);
		dest.writeInt(threads);
		dest.writeInt(posts);
		dest.writeInt(focusnums);
	}
}

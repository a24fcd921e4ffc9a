/*
 * Parcelable forum section record carrying an id, display name, description, logo address, follow
 * flag and daily and follower counts, plus a local iconRes. It can be built empty, from a name and
 * icon resource, or from a Parcel through CREATOR. writeToParcel and the Parcel constructor share
 * a fixed field order.
 */
package com.valvotro.ewt360.forum.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class BlockClassificationSecondEntity implements Parcelable {
    public int fid;
    public String appforumname;//	String	各个版块显示名称
    public String appforumdesc;//	String	版块描述
    public String applogo;//	String	版块icon地址
    public int isfocus;//	int	是否关注，1：关注，0：未关注
    public int threads;//	int	今日主题数
    public int posts;//	int	今日帖子数
    public int focusnums;//	int	收藏版块人数
    /**
     * iconRes is neither written to nor read from the Parcel, so after a round trip it is 0.
     */
    public int iconRes;

    public BlockClassificationSecondEntity() {
    }

    public BlockClassificationSecondEntity(String appforumname, int iconRes) {
        this.appforumname = appforumname;
        this.iconRes = iconRes;
    }

    /**
     * Reads must follow writeToParcel's order exactly: fid, the three strings, then isfocus,
     * threads, posts and focusnums. Any mismatch shifts every later value.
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

    @Override
    public int describeContents() {
        return 0;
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
}

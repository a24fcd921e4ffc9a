/*
 * Parcelable record of one school entry: collegeId and schoolid, schoolname, toudangscore and
 * toudangweici, wl, bz, pici and piciname, professionalnum, chaofen, and the xiaohuiurl and
 * collegeurl strings. The score-like fields are strings, so a value such as 无 in the sample
 * chaofen passes through unchanged. There is no public constructor.
 */
package com.valvotro.ewt360.career.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

@Keep
public class SchoolEntity implements Parcelable {

    /**
     * collegeId : 1
     * schoolid : 2
     * schoolname : 中国人民大学
     * toudangscore : 622
     * toudangweici : 141
     * wl : 文科
     * bz : 本科
     * pici : 1
     * professionalnum : 0
     * xiaohuiurl :
     * piciname : 提前批
     * chaofen : 无
     */

    public int collegeId;
    public int schoolid;
    public String schoolname;
    /**
     * Kept as a string even though the sample shows a number, so no parsing happens here.
     */
    public String toudangscore;
    public String toudangweici;
    public String wl;
    public String bz;
    public int pici;
    public int professionalnum;
    public String xiaohuiurl;
    public String piciname;
    public String chaofen;
    /**
     * Absent from the sample above; it is parceled last, after chaofen.
     */
    public String collegeurl;

    /**
     * Reads collegeId, schoolid, schoolname, toudangscore, toudangweici, wl, bz, pici,
     * professionalnum, xiaohuiurl, piciname, chaofen, collegeurl. This must match writeToParcel exactly.
     */
    protected SchoolEntity(Parcel in) {
        collegeId = in.readInt();
        schoolid = in.readInt();
        schoolname = in.readString();
        toudangscore = in.readString();
        toudangweici = in.readString();
        wl = in.readString();
        bz = in.readString();
        pici = in.readInt();
        professionalnum = in.readInt();
        xiaohuiurl = in.readString();
        piciname = in.readString();
        chaofen = in.readString();
        collegeurl = in.readString();
    }

    /**
     * newArray only allocates an array of the given size filled with nulls.
     */
    public static final Creator<SchoolEntity> CREATOR = new Creator<SchoolEntity>() {
        @Override
        public SchoolEntity createFromParcel(Parcel in) {
            return new SchoolEntity(in);
        }

        @Override
        public SchoolEntity[] newArray(int size) {
            return new SchoolEntity[size];
        }
    };

    @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes four ints and nine strings, interleaved exactly as listed in the constructor's
         * comment.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(collegeId);
            dest.writeInt(schoolid);
            dest.writeString(schoolname);
            dest.writeString(toudangscore);
            dest.writeString(toudangweici);
            dest.writeString(wl);
            dest.writeString(bz);
            dest.writeInt(pici);
            dest.writeInt(professionalnum);
            dest.writeString(xiaohuiurl);
            dest.writeString(piciname);
            dest.writeString(chaofen);
            dest.writeString(collegeurl);
        }
}

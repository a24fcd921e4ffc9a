/*
 * One school row, parcelable so that HistoryQuLuCollegeResponse can carry lists of it. Ids, the
 * batch and the major count are ints, while the scores, ranks, WL and BZ are strings.
 * writeToParcel writes all twelve fields, and the Parcel constructor reads them back in the
 * identical order.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolEntity implements Parcelable {
    /**
     * CollegeId : 1
     * SchoolID : 1
     * SchoolName : 北京大学
     * ToudangScore : 475
     * WL : 2
     * BZ :
     * PiCi : 4
     * ProfessionalNum : 34
     */

    public int CollegeId;
    public int SchoolID;
    public String SchoolName;
    /**
     * ToudangScore and ToudangWeiCi are strings, so any numeric comparison needs parsing first.
     */
    public String ToudangScore;
    public String ToudangWeiCi;
    public String WL;
    public String BZ;
    public int PiCi;
    public int ProfessionalNum;
    public String XiaoHuiUrl;
    public String PiCiName;//批次名称
    public String ChaoFen;//超浑云南省高考查询的字段

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: the constructor reads ints and strings in exactly this sequence. A new
        // field must go in the same spot in both places, or every later field is read from the
        // wrong bytes.
        dest.writeInt(this.CollegeId);
        dest.writeInt(this.SchoolID);
        dest.writeString(this.SchoolName);
        dest.writeString(this.ToudangScore);
        dest.writeString(this.ToudangWeiCi);
        dest.writeString(this.WL);
        dest.writeString(this.BZ);
        dest.writeInt(this.PiCi);
        dest.writeInt(this.ProfessionalNum);
        dest.writeString(this.XiaoHuiUrl);
        dest.writeString(this.PiCiName);
        dest.writeString(this.ChaoFen);
    }

    /**
     * Mirrors writeToParcel field by field; strings written as null come back as null.
     */
    protected SchoolEntity(Parcel in) {
        this.CollegeId = in.readInt();
        this.SchoolID = in.readInt();
        this.SchoolName = in.readString();
        this.ToudangScore = in.readString();
        this.ToudangWeiCi = in.readString();
        this.WL = in.readString();
        this.BZ = in.readString();
        this.PiCi = in.readInt();
        this.ProfessionalNum = in.readInt();
        this.XiaoHuiUrl = in.readString();
        this.PiCiName=in .readString();
        this.ChaoFen = in.readString();
    }

    public static final Creator<SchoolEntity> CREATOR = new Creator<SchoolEntity>() {
        @Override
        public SchoolEntity createFromParcel(Parcel source) {
            return new SchoolEntity(source);
        }

        @Override
        public SchoolEntity[] newArray(int size) {
            return new SchoolEntity[size];
        }
    };
}

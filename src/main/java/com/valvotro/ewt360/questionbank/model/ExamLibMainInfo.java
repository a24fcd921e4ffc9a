/*
 * Holds the subject-catalog response from fetchSubjectCatalog: a grade id, wrong and report
 * counts, and a list of categories that each group subject items. The outer class is filled only
 * by Gson and is not Parcelable. CateList and Item implement Parcelable so they can be passed on
 * individually. Each one's constructor reads fields in exactly the order its writeToParcel writes
 * them.
 */
package com.valvotro.ewt360.questionbank.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import java.util.List;

@Keep
public class ExamLibMainInfo {
    String gradeId;
    int wrongCount;
    int reportCount;
    /**
     * Gson fills this from the "cateList" key. It stays null if the key is absent.
     */
    List<CateList> cateList;

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public List<CateList> getCateList() {
        return cateList;
    }

    public void setCateList(List<CateList> cateList) {
        this.cateList = cateList;
    }

    @Keep
    public static class CateList implements Parcelable {
        /**
         * Android uses this to rebuild a CateList, together with its nested Item list, from a
         * parcel.
         */
        public static final Parcelable.Creator<CateList> CREATOR = new Parcelable.Creator<CateList>() {
            @Override
            public CateList createFromParcel(Parcel in) {
                return new CateList(in);
            }

            @Override
            public CateList[] newArray(int size) {
                return new CateList[size];
            }
        };
        int type;
        String typeStr;
        List<Item> kemuList;

        /**
         * Reads type, typeStr and then kemuList, matching the order in writeToParcel. A list
         * written as null by writeTypedList comes back as null.
         */
        protected CateList(Parcel in) {
            this.type = in.readInt();
            this.typeStr = in.readString();
            // This needs Item.CREATOR because each element of the list is rebuilt as an Item.
            this.kemuList = in.createTypedArrayList(Item.CREATOR);
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getTypeStr() {
            return typeStr;
        }

        public void setTypeStr(String typeStr) {
            this.typeStr = typeStr;
        }

        public List<Item> getKemuList() {
            return kemuList;
        }

        public void setKemuList(List<Item> kemuList) {
            this.kemuList = kemuList;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(type);
            dest.writeString(typeStr);
            // This writes each Item through Item.writeToParcel. Changing Item's field order would
            // break this round trip.
            dest.writeTypedList(kemuList);
        }
    }

    @Keep
    public static class Item implements Parcelable {
        String kemuStr;
        int kemuId;
        String img;

        /**
         * Reads kemuStr, kemuId and then img, which is the order Item.writeToParcel uses.
         */
        protected Item(Parcel in)
        {
            this.kemuStr = in.readString();
            this.kemuId = in.readInt();
            this.img = in.readString();
        }


        /**
         * Lets createTypedArrayList in CateList rebuild each Item from the parcel.
         */
        public static final Parcelable.Creator<Item> CREATOR = new Parcelable.Creator<Item>() {
            @Override
            public Item createFromParcel(Parcel in) {
                return new Item(in);
            }

            @Override
            public Item[] newArray(int size) {
                return new Item[size];
            }
        };


        public String getKemuStr() {
            return kemuStr;
        }

        public void setKemuStr(String kemuStr) {
            this.kemuStr = kemuStr;
        }

        public int getKemuId() {
            return kemuId;
        }

        public void setKemuId(int kemuId) {
            this.kemuId = kemuId;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.kemuStr);
            dest.writeInt(this.kemuId);
            dest.writeString(this.img);
        }
    }
}

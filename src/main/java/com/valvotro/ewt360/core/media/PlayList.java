/*
 * A course-level list of lessons with the course id, course title and subject code. Gson fills it
 * from the server, or the presenter builds it from local downloads. It is Parcelable, and the
 * parcel order is id, name, type, then the items.
 */
package com.valvotro.ewt360.core.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

@Keep
public class PlayList implements Parcelable {

    @SerializedName("courseid")
    String listId;
    @SerializedName("coursetitle")
    String listName;
    /**
     * The subject code is stored as a string; the presenter parses it as an integer to choose a
     * download tag.
     */
    @SerializedName("kemuid")
    String listType;
    @SerializedName("lessonlist")
    ArrayList<PlayItem> playList;

    /**
     * Reads fields in the order writeToParcel writes them, then rebuilds items with
     * PlayItem.CREATOR.
     */
    protected PlayList(Parcel in) {
        listId = in.readString();
        listName = in.readString();
        listType = in.readString();
        playList = in.createTypedArrayList(PlayItem.CREATOR);
    }

    public PlayList(){}

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(listId);
        dest.writeString(listName);
        dest.writeString(listType);
        // A typed list writes each PlayItem through its own writeToParcel, which
        // createTypedArrayList reverses.
        dest.writeTypedList(playList);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getListName() {
        return listName;
    }

    public void setListName(String listName) {
        this.listName = listName;
    }

    public ArrayList<PlayItem> getPlayList() {
        return playList;
    }

    public void setPlayList(ArrayList<PlayItem> playList) {
        this.playList = playList;
    }

    public String getListType() {
        return listType;
    }

    public void setListType(String listType) {
        this.listType = listType;
    }

    public static final Creator<PlayList> CREATOR = new Creator<PlayList>() {
        @Override
        public PlayList createFromParcel(Parcel in) {
            return new PlayList(in);
        }

        @Override
        public PlayList[] newArray(int size) {
            return new PlayList[size];
        }
    };
}

/*
 * Describes one playable lesson: title, sort prefix, id, play core, video and download URLs, size,
 * decode keys, exam info and video id. The @SerializedName names map server JSON fields to these
 * fields. The presenter also builds items from download tasks or from a bare URL. Items are
 * Parcelable so lists can be passed between components. The parcel constructor and writeToParcel
 * must keep the same field order, including the nested HomeWorkInfo and the key map.
 */
package com.valvotro.ewt360.core.media;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

/**
 * Package-private, so only code in this package can use the type directly.
 */
@Keep
class PlayItem implements Parcelable {

    /**
     * Used by the presenter when it builds items from download tasks or URLs.
     */
    public PlayItem() {
    }

    /**
     * Fields are read in the same order writeToParcel writes them; reordering either side breaks
     * every parcelled item.
     */
    protected PlayItem(Parcel in) {
        title = in.readString();
        prefix = in.readString();
        id = in.readString();
        playCore = in.readString();
        headUrl = in.readString();
        url = in.readString();
        downloadUrl = in.readString();
        size = in.readLong();
        // The nested exam info is read with its own class loader so its CREATOR can be found.
        homeWorkInfo = in.readParcelable(HomeWorkInfo.class.getClassLoader());
        // The key map comes back through Parcel's generic map reading, with String keys and values
        // as written by writeMap.
        decodeKeys = in.readHashMap(HashMap.class.getClassLoader());
        videoId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(prefix);
        dest.writeString(id);
        dest.writeString(playCore);
        dest.writeString(headUrl);
        dest.writeString(url);
        dest.writeString(downloadUrl);
        // Size is a long, written and read as 8 bytes.
        dest.writeLong(size);
        dest.writeParcelable(homeWorkInfo, flags);
        dest.writeMap(decodeKeys);
        dest.writeString(videoId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Fields keep JSON names that differ from the Java names, such as lessontitle to title and
     * lessonid to id.
     */
    @SerializedName("lessontitle")
    String title;
    @SerializedName("sortname")
    String prefix;
    @SerializedName("lessonid")
    String id;
    /**
     * The presenter sets "2" for local downloaded items and "3" for direct URL items.
     */
    @SerializedName("showplat")
    String playCore;
    @SerializedName("headurl")
    String headUrl;
    /**
     * Holds the server video URL for online items and the local file path for items built from
     * downloads.
     */
    @SerializedName("videourl")
    String url;
    @SerializedName("downloadurl")
    String downloadUrl;
    @SerializedName("size")
    long size;

    /**
     * Decode keys; the presenter writes and reads them under "key1" and "key2".
     */
    @SerializedName("key")
    HashMap<String, String> decodeKeys;
    @SerializedName("examinfo")
    HomeWorkInfo homeWorkInfo;
    @SerializedName("videoid")
    String videoId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlayCore() {
        return playCore;
    }

    public void setPlayCore(String playCore) {
        this.playCore = playCore;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public HashMap<String, String> getDecodeKeys() {
        return decodeKeys;
    }

    public void setDecodeKeys(HashMap<String, String> decodeKeys) {
        this.decodeKeys = decodeKeys;
    }

    public HomeWorkInfo getHomeWorkInfo() {
        return homeWorkInfo;
    }

    public void setHomeWorkInfo(HomeWorkInfo homeWorkInfo) {
        this.homeWorkInfo = homeWorkInfo;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Also used by PlayList when it rebuilds its typed list of items.
     */
    public static final Creator<PlayItem> CREATOR = new Creator<PlayItem>() {
        @Override
        public PlayItem createFromParcel(Parcel in) {
            return new PlayItem(in);
        }

        @Override
        public PlayItem[] newArray(int size) {
            return new PlayItem[size];
        }
    };
}

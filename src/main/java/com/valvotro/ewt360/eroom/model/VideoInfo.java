/*
 * Holds video url fields and key strings read from capitalized JSON keys such as Url and Key1.
 * Instances can be Java-serialized.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class VideoInfo implements Serializable {

    /**
     * Fixed at 1L so that serialized copies stay readable after compatible field changes.
     */
    private static final long serialVersionUID = 1L;

    @SerializedName("ShowPlat")
    public int showPlat;
    @SerializedName("HeadUrl")
    public String headUrl;
    @SerializedName("FootUrl")
    public String footUrl;
    @SerializedName("Url")
    public String url;
    @SerializedName("Key1")
    public String key1;
    @SerializedName("Key2")
    public String key2;
    @SerializedName("DownLoadUrl")
    public String downloadUrl;
    @SerializedName("Size")
    public long Size;




    /**
     * Lists every field; null strings print as null. Size is quoted even though it is a long, for
     * example Size='0'.
     */
    @Override
    public String toString() {
        return "VideoInfo{" + "showPlat=" + this.showPlat + ", headUrl='" + this.headUrl + '\'' + ", footUrl='" + this.footUrl + '\'' + ", url='" + this.url + '\'' + ", key1='" + this.key1 + '\'' + ", key2='" + this.key2 + '\'' + ", downloadUrl='" + this.downloadUrl + '\'' + ", Size='" + this.Size + '\'' + '}';
    }
}

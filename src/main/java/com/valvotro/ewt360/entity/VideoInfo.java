/*
 * Serializable video descriptor with head, foot and main URLs, two key strings, a download URL, a
 * platform int and a long size.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;

/**
 * 视频对象
 *
 */
public class VideoInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String headUrl ;

	public String footUrl ;

	public String url;

    public String key1;

    public String key2;

    public String downloadUrl;

	public int showPlat;

	public long Size;

	@Override
	public String toString() {
		// Prints every field; Size is wrapped in quotes like the strings, and null strings show as
		// null.
		return "VideoInfo{" +
				"showPlat=" + showPlat +
				", headUrl='" + headUrl + '\'' +
				", footUrl='" + footUrl + '\'' +
				", url='" + url + '\'' +
				", key1='" + key1 + '\'' +
				", key2='" + key2 + '\'' +
				", downloadUrl='" + downloadUrl + '\'' +
				", Size='" + Size + '\'' +
				'}';
	}
}

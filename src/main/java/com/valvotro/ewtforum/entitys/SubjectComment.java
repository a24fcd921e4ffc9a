/*
 * Shared base for post and reply data, holding ids, the message and the attached image ids.
 * setValue is the checked way to fill fid and message, and it returns "" on success or an error
 * text. getImageList turns the collected image ids into one comma-separated string.
 */
package com.valvotro.ewtforum.entitys;

import java.util.ArrayList;

/**
 * 描述：此类为发帖和评论回复的父类，用来放公有的数据
 */
public class SubjectComment {

	/**
	 * Private, so subclasses reach it only through getTid and setTid.
	 */
	private String tid;
	protected String fid;
	protected String message;
	/**
	 * Starts empty, so getImageList works before any image is added.
	 */
	protected ArrayList<String> imageIds = new ArrayList<String>();

	public void addImageid(String imageId) {
		imageIds.add(imageId);
	}

	public String getFid() {
		return fid;
	}

	/**
	 * Joins the ids with commas and no trailing comma; for example ids a and b give "a,b", and no
	 * ids give "".
	 */
	public String getImageList() {
		StringBuffer stringBuffer = new StringBuffer();
		for (int i = 0; i < imageIds.size(); i++) {
			if (i == 0) {
				stringBuffer.append(imageIds.get(i));
			} else {
				stringBuffer.append(",").append(imageIds.get(i));
			}
		}
		return stringBuffer.toString();
	}

	public String getMessage() {
		return message;
	}

	public String getTid() {
		return tid;
	}

	public void setFid(String fid) {
		this.fid = fid;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public void setTid(String tid) {
		this.tid = tid;
	}

	/**
	 * Lengths are taken on the trimmed message, counted in Java chars. Empty or under 10 fails
	 * first. Then posts allow up to 1000 and replies up to 200, so a 250-char reply fails while a
	 * 250-char post passes. On success the untrimmed message and the fid are stored, and "" is
	 * returned. message must not be null.
	 */
	public String setValue(String fid, String message, boolean isRepely) {
		if (message.trim().equals("")) {
			return "内容不能为空";
		} else if (message.trim().length() < 10) {
			return "内容至少需要10个字哦";
		} else if (!isRepely) {
			if (message.trim().length() > 1000) {
				return "主题内容最多1000个字哦";
			}
		} else {
			if (message.trim().length() > 200) {
				return "评论内容最多200个字哦";
			}
		}
		this.fid = fid;
		this.message = message;
		return "";
	}
}

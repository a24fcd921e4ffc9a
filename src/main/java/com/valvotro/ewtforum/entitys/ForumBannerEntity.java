/*
 * Banner that adds an id, a name, a post id, a URL and a webview flag to the inherited fields.
 */
package com.valvotro.ewtforum.entitys;

/**
 * 轮播的广告条
 */
public class ForumBannerEntity extends Banner {
	public int id;
	public String bannername;
	public int tid;
	public String bannerurl;
	public int iswebview;
}

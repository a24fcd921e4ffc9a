/*
 * Holds the detail of one audio item as public fields, most counts and times as strings, plus
 * local-download state.
 */
package com.valvotro.ewt360.entity;

/**
 * function: 详情实体类
 */
public class FMDetailsEntity {

	public String ID;
    public String backUrl;
    public String appListImg;
	public String thumUrl;          // 背景图URL
	public String Mp3Url;           // 音频文件地址
	public String Title;            // 音频标题
	public String Anchor;
    public String Hits;             // 播放量
    public String fuTitle;          // 副标题
    public String PlayTime;         // 播放时长
    public String playTimeAvg;      // 播放时长
    public String  Up;              // 点赞数
    public String  Sort;            // 音频分类列表
    public String Tag;              // 音频标签列表
    public String  addTime;         // 音频添加时间
    public String whisper;
    public String rectf;
    public boolean IsMyup;         // 是否点过赞
    public boolean IsMydown;       // 是否已下载
    public String Rep;              // 评论量
    public String isDefault;
    public String share;
    public String Descript;
    public String AppDetailImg;
    /**
     * Music starts as an empty string and Down as "0", so neither is null on a fresh object.
     */
    public String Music = "";
    public String DownUrl;
    public String downCount;
    public String Down="0";

    /**
     * isLoc, isEncrypt and locFilePath describe a local copy; locFilePath is null until set.
     */
    public boolean isLoc = false;   // 是否是已下载

    public int isEncrypt = 0;
    public String locFilePath;


}

package com.valvotro.ewt360.entity;

/**
 * function:精品分评论列表实体类 item
 *              精品分搜索列表实体类item
 */
public class FMIndexItem {
    public String Img;          // 首页背景图
    public String Title;        // 文本
    public String AddTime;      // 发布时间
    public String Tag;          // 文化分类
    /**
     * LinkID is numeric; the PC and app links are separate URL strings.
     */
    public int LinkID;          // 点击后相关ID
    public String LinkPcUrl;
    public String LinkAppUrl;
    public String ZuoZhe;
    public int Type;


}

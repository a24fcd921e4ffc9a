/*
 * One intro item: id, hits, up, two image URLs, title and tags.
 */
package com.valvotro.ewt360.entity;

/**
 * 启动页简介实体类,动画使用
 */
public class FMIntroduction{

    public int id;
    public int hits;
    public int up;
    public String AppDetailImg;
    public String appListImg;
    public String title;

    public String[] tag;         //[ "人物","历史"]


}

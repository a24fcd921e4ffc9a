/*
 * Plain holder of one page record for logging. inTime is a long that defaults to 0, lt is kept as
 * a String, and sn starts as "app".
 */
package com.valvotro.ewt360.tslog.entity;

public class PageInfo {

    public String uid;

    public String url;
    /**
     * 页面类型 节点标识
     */
    public String ty;
    /**
     * inTime  日志采集时间（毫秒）
     */
    public long inTime;
    /**
     * 页面离开时间(毫秒)
     */
    public String lt;

    /**
     * 应用版本
     */
    public String v;

    /**
     * ref：网页来源
     */
    public String ref;
    /***
     * 后端返回的data数据
     */
    public String da;
    /**
     * 来源
     */
    public String sn = "app";
}

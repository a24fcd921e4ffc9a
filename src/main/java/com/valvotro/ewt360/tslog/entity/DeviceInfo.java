/*
 * Plain holder of device and user fields for log records. Every field is a public String; sn
 * starts as "bapp" and sc as "0", and all the others stay null until set.
 */
package com.valvotro.ewt360.tslog.entity;

public class DeviceInfo {

    /**
     * 用户ID
     */
    public String uid;
    /**
     * 安卓版本
     */
    public String sv;
    /**
     * 硬件名称
     */
    public String hc;
    /**
     * 品牌
     */
    public String mr;
    /**
     * app Version
     */
    public String v;
    /**
     * 语言
     */
    public String la;
    /**
     * 设备品牌
     */
    public String eb;
    /**
     * IMSI
     */
    public String imsi;
    /**
     * 二级设备型号
     */
    public String ph;
    /**
     * 终端类型
     */
    public String t;

    public String sn = "bapp";

    public String sc = "0";

}

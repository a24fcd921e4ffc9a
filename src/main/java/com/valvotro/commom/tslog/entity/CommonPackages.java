/*
 * Plain holder of app, device and user strings shared by every event in a LogData or LogClickData
 * payload. None of the fields has a default.
 */
package com.valvotro.commom.tslog.entity;

/**
 * CommonPackages
 */

public class CommonPackages {
    public String version;
    public String userid;
    public String resolution;
    public String phone_number;
    public String os_version;
    public String os;
    public String language;
    public String imsi;
    public String imei;
    public String device_model;
    public String channel;
    public String carrier;
    public String brand;

}

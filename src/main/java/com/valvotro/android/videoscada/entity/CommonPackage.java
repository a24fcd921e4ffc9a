/*
 * Holds the device and user fields of a report. The same object is the row CommonPackageDao reads
 * and writes, and the JSON object Gson writes under the snake_case names. The context constructor
 * fills in every device field; userId stays null until setUserId is called.
 */
package com.valvotro.android.videoscada.entity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device and user part of a play report ("CommonPackage"). Stored in COMMON_PACKAGE, so the
 * events of one package can wait in the database under its row id.
 */
public class CommonPackage {

    private Long rowId;

    @Expose
    @SerializedName("user_id")
    private String userId;
    @Expose
    @SerializedName("device_id")
    private String deviceId;
    @Expose
    @SerializedName("app_version")
    private String appVersion;
    @Expose
    @SerializedName("os")
    private String os;
    @Expose
    @SerializedName("os_version")
    private String osVersion;
    @Expose
    @SerializedName("device_model")
    private String deviceModel;

    public CommonPackage() {
    }

    public CommonPackage(Context context, String deviceId) {
        this.deviceId = deviceId;
        // os is fixed text, while the version and model come from the running device's Build
        // values.
        this.os = "android";
        this.osVersion = Build.VERSION.RELEASE;
        this.deviceModel = Build.MODEL;
        try {
            this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            this.appVersion = "";
        }
    }

    public Long getRowId() {
        return rowId;
    }

    public void setRowId(Long rowId) {
        this.rowId = rowId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }
}

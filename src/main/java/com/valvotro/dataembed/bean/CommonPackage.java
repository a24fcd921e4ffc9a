/*
 * Holds the device and user fields that Gson writes as the upload's "CommonPackage" object under
 * the snake_case names of @SerializedName. The constructor reads the OS version, model and app
 * version once, and userId is changed afterwards through setUserId, which EmbedBean.setUserId
 * calls.
 */
package com.valvotro.dataembed.bean;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The device and user part of every upload ("CommonPackage"). Filled once; the user id is set
 * before each upload.
 */
public class CommonPackage {
    @Expose
    @SerializedName("device_id")
    String deviceId;
    @Expose
    @SerializedName("user_id")
    String userId;
    @Expose
    @SerializedName("app_version")
    String appVersion;
    /**
     * os is fixed to "android" for every instance.
     */
    @Expose
    @SerializedName("os")
    String os = "android";
    @Expose
    @SerializedName("os_version")
    String osVersion;
    @Expose
    @SerializedName("device_model")
    String deviceModel;

    public CommonPackage(Context context, String deviceId) {
        this.deviceId = deviceId;
        this.osVersion = Build.VERSION.RELEASE;
        this.deviceModel = Build.MODEL;
        try {
            this.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // When the lookup of the app's own package fails, appVersion becomes an empty string
            // instead of staying null.
            this.appVersion = "";
        }
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }
}

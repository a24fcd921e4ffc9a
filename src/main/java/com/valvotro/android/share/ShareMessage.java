package com.valvotro.android.share;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * What a share sends: the link with its title, summary and picture, and the sending app's name.
 * Web pages and the share route hand it over as JSON with these field names.
 */
public class ShareMessage {
    public String appName;
    public String title;
    public String summary;
    public String url;
    public String imageUrl;

    /**
     * Reads the JSON of a share request. Fields that are missing stay null; an app name that is
     * missing is the app's own label. Text that is no share JSON gives a message with only the app
     * name.
     */
    public static ShareMessage getShareMessage(Context context, String json) {
        ShareMessage message = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                message = new Gson().fromJson(json, ShareMessage.class);
            } catch (JsonSyntaxException e) {
                message = null;
            }
        }
        if (message == null) {
            message = new ShareMessage();
        }
        if (TextUtils.isEmpty(message.appName)) {
            message.appName = getAppName(context);
        }
        return message;
    }

    /**
     * The message that shares the app itself: its name as app name and title.
     */
    public static ShareMessage getShareMessage(Context context) {
        ShareMessage message = new ShareMessage();
        message.appName = getAppName(context);
        message.title = message.appName;
        return message;
    }

    private static String getAppName(Context context) {
        ApplicationInfo info = context.getApplicationInfo();
        CharSequence label = context.getPackageManager().getApplicationLabel(info);
        return label == null ? "" : label.toString();
    }
}

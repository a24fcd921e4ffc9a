/*
 * Builds a share bundle from a ShareMessage and passes it to the QQ SDK's Tencent instance, which
 * opens the QQ client for a friend share or a Qzone share. Both methods create the instance from
 * the application context with the same app id and send the same bundle.
 */
package com.valvotro.android.share;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

/**
 * Shares a link through the QQ client, to a friend or to Qzone.
 */
public class QQShareHelper {

    private static final String APP_ID = "YOUR_QQ_APP_ID";

    /**
     * The keys the QQ SDK reads from a share bundle.
     */
    static final String KEY_REQ_TYPE = "req_type";
    static final String KEY_TITLE = "title";
    static final String KEY_SUMMARY = "summary";
    static final String KEY_TARGET_URL = "targetUrl";
    static final String KEY_IMAGE_URL = "imageUrl";
    static final String KEY_APP_NAME = "appName";
    /**
     * A link with a picture (QQShare.SHARE_TO_QQ_TYPE_DEFAULT, QzoneShare.SHARE_TO_QZONE_TYPE_IMAGE_TEXT).
     */
    static final int TYPE_DEFAULT = 1;

    /**
     * The listener receives the SDK's result for the friend share; the Qzone share passes no
     * listener.
     */
    public static void shareToQQ(Activity activity, IUiListener listener, ShareMessage message) {
        Tencent.createInstance(APP_ID, activity.getApplicationContext())
                .shareToQQ(activity, toBundle(message), listener);
    }

    public static void shareToQzone(Activity activity, ShareMessage message) {
        Tencent.createInstance(APP_ID, activity.getApplicationContext())
                .shareToQzone(activity, toBundle(message), null);
    }

    /**
     * Copies each ShareMessage field under its SDK key; a null field is stored as null.
     */
    static Bundle toBundle(ShareMessage message) {
        Bundle params = new Bundle();
        params.putInt(KEY_REQ_TYPE, TYPE_DEFAULT);
        params.putString(KEY_TITLE, message.title);
        params.putString(KEY_SUMMARY, message.summary);
        params.putString(KEY_TARGET_URL, message.url);
        params.putString(KEY_IMAGE_URL, message.imageUrl);
        params.putString(KEY_APP_NAME, message.appName);
        return params;
    }
}

package com.valvotro.ewt360.core.router;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.orhanobut.logger.Logger;

/**
 * 路由
 */
public class RouteBuilder {
    /**
     * Stays null when the path or URI is empty or building fails. Every method below then does
     * nothing.
     */
    Postcard postcard;

    public RouteBuilder(String path) {
        if (!TextUtils.isEmpty(path)) {
            //通过路由找地址
            postcard = ARouter.getInstance().build(path);
        }

    }

    public RouteBuilder(Uri uri) {

        // A null uri throws here. Only an empty string form is skipped.
        if (!TextUtils.isEmpty(uri.toString())) {
            try {
                postcard = ARouter.getInstance().build(uri);
            } catch (Exception e) {
                Logger.e(e);
            }
        }
    }

    /**
     * Reassigned from the returned Postcard so chained values accumulate.
     */
    public RouteBuilder withString(String key, String value) {
        if (postcard != null) {
            postcard = postcard.withString(key, value);
        }
        return this;
    }

    public RouteBuilder withInt(String key, int value) {
        if (postcard != null) {
            postcard = postcard.withInt(key, value);
        }
        return this;
    }

    public RouteBuilder withBundle(String key, Bundle value) {
        if (postcard != null) {
            postcard = postcard.withBundle(key, value);
        }
        return this;
    }

    public RouteBuilder withBoolean(String key, boolean value) {
        if (postcard != null) {
            postcard = postcard.withBoolean(key, value);
        }
        return this;
    }

    public RouteBuilder withFlags(int flags) {
        if (postcard != null) {
            postcard = postcard.withFlags(flags);
        }
        return this;
    }

    public RouteBuilder greenChannel() {
        if (postcard != null) {
            postcard = postcard.greenChannel();
        }
        return this;
    }

    /**
     * Opens the route's screen, or returns the provider found at the path; null when no route was
     * built or found (ARouter then has told its DegradeService or logged the loss).
     */
    public Object navigation() {
        return postcard != null ? postcard.navigation() : null;
    }

    /**
     * The same as navigation(); callers across the app use both names.
     */
    public Object navigate() {
        return navigation();
    }

    /**
     * Callers use this name for navigation() too (e.g. build("/user/permissiontip").getTag()).
     */
    public Object getTag() {
        return navigation();
    }

    /**
     * Does nothing when no route was built, so the caller gets no error.
     */
    public void navigateForResult(Activity activity, int requestCode) {
        if (postcard != null) {
            postcard.navigation(activity, requestCode);
        }
    }
}

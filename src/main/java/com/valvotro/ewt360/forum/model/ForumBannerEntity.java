/*
 * Banner subclass that adds a name, a webview flag, a target URL and numeric id and tid fields.
 */
package com.valvotro.ewt360.forum.model;

import android.support.annotation.Keep;

@Keep
public class ForumBannerEntity extends Banner {
    public String bannername;
    public int iswebview;
    public String bannerurl;
    public int id;
    public int tid;
}

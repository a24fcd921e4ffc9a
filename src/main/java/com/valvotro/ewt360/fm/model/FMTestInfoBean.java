/*
 * Public-field holder for one test's id, title, texts, picture, link and isFinish flag.
 */
package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

@Keep
public class FMTestInfoBean {
    public int id;
    public String title;
    public String appGuideContent;
    public String detailPicture;
    public String link;
    public boolean isFinish;
}

/*
 * Serializable holder for one audio item's URL and key strings, with no behavior of its own.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AudioInfo implements Serializable {
    public String HeadUrl;

    public String FootUrl;

    public String DownLoadUrl;

    public String Url;

    public String Key1;

    public String Key2;

    public String ShowPlat;

}

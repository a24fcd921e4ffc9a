/*
 * Playback entry with an id, title, name, URI, total duration and current duration.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

@Keep
public class FmPlayBean {
    public int id;
    public String title;
    public long duration;
    public long currentDuration;
    public String name;
    public String uri;

}

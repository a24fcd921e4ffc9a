/*
 * Playback entry: four strings plus current and total duration longs.
 */
package com.valvotro.ewt360.entity;

public class FmPlayEntity {

    public String id;
    public String uri;
    public String title;
    public String name;

    public long currentDuration;
    public long duration;
}

package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

/**
 * Mirrors FmPlayBean but with a String id, so converting between the two needs parsing.
 */
@Keep
public class FmPlayEntity {
    /**
     * 节目标题
     */
    public String title;
    /**
     * 节目id
     */
    public String id;
    /**
     * 主播
     */
    public String name;
    /**
     * FM 资源地址
     */
    public String uri;
    /**
     * FM 总时长 单位秒
     */
    public long duration;
    /**
     * FM 当前播放时长 单位秒
     */
    public long currentDuration;
}

package com.valvotro.ewt360.fm.model;

import android.support.annotation.Keep;

/**
 * Has the same fields as FmPlayEntity except id, which is an int here and a String there.
 */
@Keep
public class FmPlayBean {
    /**
     * 节目标题
     */
    public String title;
    /**
     * 节目id
     */
    public int id;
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

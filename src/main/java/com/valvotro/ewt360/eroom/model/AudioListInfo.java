/*
 * Serializable audio list entry that ties an ID, path, sort string and video code to one
 * AudioInfo.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class AudioListInfo implements Serializable {
    public String ID;

    public String Path;

    public String Sort;

    public String VideoCode;

    public AudioInfo AudioInfo;

    // 是否是完整音频【0纯朗读，1完整播放】
    public int Mark;
}

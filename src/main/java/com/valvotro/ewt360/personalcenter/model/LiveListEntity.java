/*
 * Page of live sessions. list starts empty, so it stays non-null when the payload lacks that key.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class LiveListEntity {
    public ArrayList<LivingInfoEntity> list = new ArrayList<LivingInfoEntity>();
    public int totalcount;

}

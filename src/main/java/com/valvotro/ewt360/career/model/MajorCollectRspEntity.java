/*
 * Carries a single int, FavoriteId, as a Serializable object.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class MajorCollectRspEntity implements Serializable {

    public int FavoriteId;

}

/*
 * Response wrapper holding a datalist of ApplyCourseRspEntity items; its elements are Serializable
 * too, so the whole list serializes.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ApplyCourseRsp implements Serializable {
    public ArrayList<ApplyCourseRspEntity> datalist;
}

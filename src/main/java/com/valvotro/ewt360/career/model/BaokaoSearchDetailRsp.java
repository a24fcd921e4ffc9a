/*
 * Search result page: a RecordCount total plus a List of BaokaoSearchEntity rows, Serializable
 * like its elements.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class BaokaoSearchDetailRsp implements Serializable {
    public int RecordCount;
    public ArrayList<BaokaoSearchEntity> List;
}

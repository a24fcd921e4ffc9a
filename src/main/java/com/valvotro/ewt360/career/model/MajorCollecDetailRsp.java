/*
 * Serializable page holding RecordCount and a list of MajorCoollectEntity items in the field named
 * List.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class MajorCollecDetailRsp implements Serializable {

    public int RecordCount;
    public ArrayList<MajorCoollectEntity> List;


}

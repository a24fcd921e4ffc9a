/*
 * Pairs a record count with a list of CollegeMessageEntity rows for a college list; both are plain
 * public fields with no logic.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import com.valvotro.ewt360.entity.ApiEntity.CollegeMessageEntity;

import java.io.Serializable;
import java.util.ArrayList;

public class ColleageListRsp implements Serializable {
    public int RecordCount;

    public ArrayList<CollegeMessageEntity> list;
}

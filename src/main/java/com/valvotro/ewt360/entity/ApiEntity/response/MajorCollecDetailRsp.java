/*
 * Pairs a record count with a list of MajorCoollectEntity rows; the two fields are independent and
 * carry no logic.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class MajorCollecDetailRsp implements Serializable {
    public int RecordCount;
    public ArrayList<MajorCoollectEntity> List;
}

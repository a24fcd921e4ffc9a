/*
 * A news response holding a record count and two separate lists of HotNewsRspEntity items,
 * DataList and list, with no logic.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class HotNewsRsp implements Serializable {
    public int RecordCount;///记录总数
    public ArrayList<HotNewsRspEntity> DataList;
    public ArrayList<HotNewsRspEntity> list;
}

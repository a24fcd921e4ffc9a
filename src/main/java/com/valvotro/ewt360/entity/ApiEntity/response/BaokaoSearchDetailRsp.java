/*
 * Wraps one search result as a record count plus rows of BaokaoSearchEntity, serializable as a
 * whole so it can be stored or handed on in one piece.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;
import java.util.ArrayList;

//历年查位次搜索范围院校及专业
public class BaokaoSearchDetailRsp  implements Serializable{
    /**
     *RecordCount : 38
     List[]: [{"year":2016,"provincecode":37,"Type":2,"PiCi":10,"pici_name":"自主招生","wl":"3","Score":450,"schoolName":"东南大学","SchoolID":2,"Professional":"动物科学","ProfessionalID":5095,"WeiCiStart":9000,"WeiCiEnd":10999,"bz":"","ChaoFen":0,"FavoriteId":0,"isdiff":0}]
    */
    public int RecordCount;
    /**
     * RecordCount is set separately from this list, so it need not equal the list's size.
     */
    public ArrayList<BaokaoSearchEntity> List;
}

/*
 * Holds one page of a course list response: a result code, a total count, the page number and page
 * size, and that page's course rows as ApplyCourseRspEntity objects, all plain public fields that
 * Java serialization can write as one object.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyCourseRsp implements Serializable {
    /**
     * code : 1
     * TotalCount : 4
     * Page : 1
     * PageSize : 20
     * Data : [{"ID":18,"KeMuID":27,"Title":"高等数学基础强化班（下）","Vip":21,"Grade":"数学二","GoodScore":4},{"ID":26,"KeMuID":41,"Title":"Listen to Your Mother 超级解决方案","Vip":21,"Grade":"英语","GoodScore":4},{"ID":24,"KeMuID":37,"Title":"大学语文思维爆发（下）","Vip":21,"Grade":"语文","GoodScore":4},{"ID":23,"KeMuID":30,"Title":"高等数学熠领逸飞（下）","Vip":21,"Grade":"数学二","GoodScore":4}]
     */

    public int code;
    public int TotalCount;
    public int Page;
    public int PageSize;
    /**
     * Each element is an ApplyCourseRspEntity, which must itself be Serializable, or serializing
     * this object fails.
     */
    public ArrayList<ApplyCourseRspEntity> data;
}

/*
 * One page of test entries: page number, size, total count and the List rows.
 */
package com.valvotro.ewt360.entity;

import java.util.ArrayList;

/**
 * function: 精品分测试列表实体类
 */
public class FMTestNewListEntity {

    public int Page;
    public int PageSize;
    public int TotalCount;
    public ArrayList<FmTestEntity> List;

}

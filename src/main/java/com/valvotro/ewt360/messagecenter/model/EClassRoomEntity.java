/*
 * Holds class-room messages in one of two shapes: a single messageItem, or a page of items with
 * recordCount. The contracts show it through showEClassRoom and showEClassRoomList.
 */
package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description:实体类，有一级实体和二级实体的区分
 * ====================================================================
 * 一级实体有recordCount和list两个键值
 * 二级实体有messageItem一个
 */

@Keep
public class EClassRoomEntity implements Serializable {

    /**
     * Set only in the single-item shape; the list shape uses recordCount and list instead.
     */
    public EClassRoomItemEntity messageItem;
    /**
     * 数量
     */
    public int recordCount;
    /**
     * 数据
     */
    public ArrayList<EClassRoomItemEntity> list;


}

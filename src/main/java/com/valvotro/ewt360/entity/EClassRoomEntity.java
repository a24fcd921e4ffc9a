/*
 * Pairs a RecordCount with its item list, which stays null until assigned.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 易课堂的响应实体类
 */
public class EClassRoomEntity implements Serializable{

    public int RecordCount;

    public ArrayList<EClassRoomItemEntity> list;
}

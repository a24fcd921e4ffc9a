/*
 * Serializable page of EClassRoomItemEntity rows, with a total record count and one separate
 * messageItem.
 */
package com.valvotro.ewt360.eroom.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class EClassRoomEntity implements Serializable {

    public int recordCount;
    public ArrayList<EClassRoomItemEntity> list;
    public EClassRoomItemEntity messageItem;
}

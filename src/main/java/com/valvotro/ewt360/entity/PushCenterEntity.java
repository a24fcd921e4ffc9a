/*
 * Serializable wrapper of message-center rows; each element must be Serializable too.
 */
package com.valvotro.ewt360.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * function: 消息中心列表实体类
 */

public class PushCenterEntity implements Serializable {

    public ArrayList<PushCenterItemEntity> list;


}

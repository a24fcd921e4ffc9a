/*
 * Carries readedNum with a string id and an int type; because it is Serializable, it can travel as
 * an Intent or Bundle extra.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 用于更新push中心读取多少条的消息
 */
@Keep
public class UpDatePushCenterReadedNum implements Serializable {
    public int readedNum;
    public String id;
    public int type;
}

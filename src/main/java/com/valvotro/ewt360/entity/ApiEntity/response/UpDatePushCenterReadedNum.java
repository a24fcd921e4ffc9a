/*
 * Carries a message id, a read count and a type value as plain serializable fields, with no logic.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

public class UpDatePushCenterReadedNum implements Serializable {
    public String id;//推送的消息的id
    public int readedNum,//阅读的记录数
            type;//0推送消息 1成绩查询

}

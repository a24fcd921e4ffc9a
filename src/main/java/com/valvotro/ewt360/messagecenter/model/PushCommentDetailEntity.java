package com.valvotro.ewt360.messagecenter.model;

import android.support.annotation.Keep;

/**
 * Description:点评消息的详细类
 */
@Keep
public class PushCommentDetailEntity  {
}

package com.valvotro.android.pay.internal.utils;

import com.valvotro.android.http.ForumBaseResponse;

/**
 * The pay server's reply: the same code (200 is success), msg and data as the forum replies.
 */
public class BaseResponse<T> extends ForumBaseResponse<T> {
}

/*
 * Plain holder CommandParser fills; method is never null from it, params may be.
 */
package com.valvotro.ewt360.core.router;

import android.support.annotation.Keep;

/**
 * 命令
 */
@Keep
public class Command {
    public String domain;
    public String action;
    /**
     * 模块内部方法
     */
    public String method;
    public String params;
}

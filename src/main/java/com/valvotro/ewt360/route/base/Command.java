/*
 * Plain data holder naming a command by domain and action, with a params string and an int option.
 */
package com.valvotro.ewt360.route.base;

import android.support.annotation.Keep;

/**
 * 执行命令
 */

@Keep
public class Command {
    public String domain;

    public String action;

    public String params;

    public int option;

}

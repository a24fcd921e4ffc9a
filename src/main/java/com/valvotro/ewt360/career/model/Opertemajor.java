/*
 * Two public fields that are read directly; they stay false and 0 when unset.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class Opertemajor {

    public boolean result;   // 成功返回true
    public int majorcount;    // 该专业文件夹下的专业数量

}

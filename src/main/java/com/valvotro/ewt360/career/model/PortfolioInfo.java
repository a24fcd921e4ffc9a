/*
 * Two public fields that are read directly; they stay 0 and false when unset.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class PortfolioInfo {

    public int groupcount; // 文件夹数量
    public boolean result; // 成功返回true
}

/*
 * Wraps one PortfolioInfo as info, which is null until assigned.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class PortfolioInfoResult {
    public PortfolioInfo info;
}

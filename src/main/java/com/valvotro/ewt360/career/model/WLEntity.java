package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

/**
 * The listed id codes are not contiguous, since 4 is absent, so never treat id as a list position.
 */
@Keep
public class WLEntity {
    public boolean isSelceted;//是否是选中
    public String name;//文理内容
    public int id;//id('理科' -> 1, '文科' -> 2, '理科（合）' -> 3,'综合改革' -> 5,'综合-历史等级' -> 6,'综合-物理等级' -> 7,)

}

/*
 * Wraps one Info that holds applycity and cengci as plain strings. Info is non-static, so creating
 * one needs an enclosing instance.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

/**
 * 选科状态
 */
@Keep
public class SelectSubjectPreference {


    /**
     * info : {"applycity":"[2015,2016,2017]","cengci":"[本科（提前批），本科（普通批）]","code":"","localcode":"","message":"","success":false}
     */

    public Info info;

    @Keep
    public class Info {
        public String applycity;
        public String cengci;
    }
}

/*
 * Groups public string fields and an int messageType into one Serializable object, so the whole
 * set can travel as a single Intent or Bundle extra.
 */
package com.valvotro.ewt360.personalcenter.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class SubmitAuditParam implements Serializable {

    public String code;
    public String commonMobileModel;
    public String commonLoginArea;
    public String mobile;
    public int messageType;
    public String name;
    public String originalMobile;
    public String mySchoolName;
}

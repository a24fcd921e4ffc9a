/*
 * Province option whose equality and hash depend only on collegeProvinceId, so two beans with the
 * same id but different names count as one in sets, maps and list lookups.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class CollegeAreaGrideViewBean {

    /**
     *  {"collegeProvinceId":"1","collegeProvince":"北京"},
     {"collegeProvinceId":"2","collegeProvince":"天津"},
     {"collegeProvinceId":"3","collegeProvince":"河北省"},
     */

    public String collegeProvinceId;
    public String collegeProvince;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;

        if (obj instanceof CollegeAreaGrideViewBean) {
            CollegeAreaGrideViewBean alog = (CollegeAreaGrideViewBean) obj;
            // Calls equals on the other bean's id, so that id must be non-null; hashCode maps a
            // null id to 0.
            return alog.collegeProvinceId.equals(this.collegeProvinceId);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return collegeProvinceId == null ? 0 : collegeProvinceId.hashCode();
    }

}

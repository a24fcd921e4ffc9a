/*
 * Pairs an isShow flag with an array of AllCategoryEntity.Parent entries, which is null until
 * assigned.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class ProfessionEntity {
    public boolean isShow;
    public AllCategoryEntity.Parent[] parents;
}

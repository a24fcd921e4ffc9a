/*
 * Serializable row holding WeiCiLuQU, IsDiff, Score, WeiCi and Professional. It declares no
 * explicit serialVersionUID, so adding, removing or retyping a field changes the computed id and
 * older serialized copies no longer read back.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class ProfessionalWeiCiEntity implements Serializable {

    public int WeiCiLuQU;
    public boolean IsDiff;
    public double Score;
    public int WeiCi;
    public String Professional;

}

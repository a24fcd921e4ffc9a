/*
 * Serializable list of ProfessionalWeiCiEntity rows; the element class is also Serializable, so
 * the whole list serializes.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.io.Serializable;
import java.util.ArrayList;

@Keep
public class ProfessionalWeiciRsp implements Serializable {
    public ArrayList<ProfessionalWeiCiEntity> List;
}

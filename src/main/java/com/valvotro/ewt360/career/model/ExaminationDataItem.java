/*
 * Holds an integer ID and Status, with AddTime kept as text.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

@Keep
public class ExaminationDataItem {

    public int ID;
    public int Status;
    public String AddTime;

}

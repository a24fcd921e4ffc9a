/*
 * Wraps the PList list of ExaminationDataItem records and has no other fields.
 */
package com.valvotro.ewt360.career.model;

import android.support.annotation.Keep;

import java.util.ArrayList;

@Keep
public class ExaminationDataMessage {

    public ArrayList<ExaminationDataItem> PList;

}

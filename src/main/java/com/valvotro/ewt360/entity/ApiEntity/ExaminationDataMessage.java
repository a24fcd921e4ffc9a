/*
 * Wraps the PList of ExaminationDataItem rows; it stays null until assigned.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import java.util.ArrayList;

public class ExaminationDataMessage {

    public ArrayList<ExaminationDataItem> PList;


}

/*
 * One examination data row: status code, add time string and ID.
 */
package com.valvotro.ewt360.entity.ApiEntity;

public class ExaminationDataItem {

    public int Status;
    public String AddTime;
    public int ID;


}

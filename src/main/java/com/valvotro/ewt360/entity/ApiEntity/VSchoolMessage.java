/*
 * Pairs a list of SchoolDate records with an integer RecordCount.
 */
package com.valvotro.ewt360.entity.ApiEntity;

import java.util.ArrayList;

public class VSchoolMessage {

    public int RecordCount;

    public ArrayList<SchoolDate> List;

}

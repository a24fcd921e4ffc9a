/*
 * One saved major record as plain serializable fields; MinWeiCi and MaxWeiCi are held as strings
 * rather than numbers, so any numeric use needs parsing.
 */
package com.valvotro.ewt360.entity.ApiEntity.response;

import java.io.Serializable;

public class MajorCoollectEntity implements Serializable {


    public String MinWeiCi;
    public String MaxWeiCi;
    public int ID;
    public int Types;
    public String MajorName;
    public String CollegeName;
    public int Years;
    public String BZ;
    public int PiCi;
    public String WL;
}

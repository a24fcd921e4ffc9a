/*
 * Holds one college record as public fields: names, codes, location, further strings, three
 * boolean flags and two integer ids, with no methods.
 */
package com.valvotro.ewt360.entity.ApiEntity;

public class CollegeMessageEntity{
    public String CollegeName;
    public String SchoolCode;
    public String Address;
    public String Province;
    public String YuanXiaoLeiXing;
    public boolean Is211;
    public boolean Is985;
    public boolean IsYan;
    public String XueLiCC;
    public int ID;
    public String XiaoHuiUrl;
    public int SchID;


}

/*
 * One test list entry; Hits and SubjectSum are strings, so arithmetic needs parsing first.
 */
package com.valvotro.ewt360.entity;

/**
 * function: 精品分测试列表实体类item
 */
public class FmTestEntity {

    public String GuidanceLanguage;         // 引导语
    public int ID;                          // id
    public String Title;
    public String ImagePath;
    public String YinDaoYu;
    public String Hits;
    public String SubjectSum;

}

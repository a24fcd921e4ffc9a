/*
 * Profile holder: expiry year, name, phone, QQ, province id, photo URL, integer wenli and
 * cardType, all null or 0 until set.
 */
package com.valvotro.ewt360.entity;

/**
 * function: 个人中心用户对象数据
 */
public class UserInfoEntity {

    public String expireyear;
    public String name;             // 用户姓名
    public String tel;              // user手机号
    public String qq;               // userqq号
    public String provinceid;
    public String photourl;          // user头像
    public int wenli;               // 文理科
    public String cardType;

}

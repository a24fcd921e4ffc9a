/*
 * One status entry: integer id and status plus an addtime string.
 */
package com.valvotro.ewt360.entity;

public class ZtStutasData {

    public int id;
    public int status;
    public String addtime;
}
